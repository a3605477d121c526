/* Stand-in for the app's REST backend: the money around a task's participants: fees (the statistics, paying, the
   publisher's requests to pay), online rewards (claims and payments), and dissolving a paid activity (the list with the
   refund state, kick-out, refunds). Fees and rewards move between the wallet balances; a refund is a WeChat / Alipay
   payment order that stays unpaid. The rules are OrderBook's. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;

final class Payments {
    private final Store store;
    private final OrderBook book;

    Payments(Store store) {
        this.store = store;
        this.book = store.orders();
    }

    void register(Router r) {
        r.get("activity-center/apply/members/payment/statistical", req -> rows(req, "taskId", "payStatus", OrderBook.FEE_PAID, false));
        r.get("activity-center/order/task/agree/pay", req -> done(() -> book.payFee(order(req.queryInt("oid")), req.user), "支付成功"));
        r.put("activity-center/apply/task/single/check/{orderId}", req -> done(() -> book.askToPay(order(req.pathInt("orderId")), req.user), "收费消息已发送"));
        r.get("activity-center/order/reward/orders", req -> rows(req, "aid", "status", OrderBook.REWARD_PAID, true));
        r.get("activity-center/apply/reward/user/collection/{oid}", req -> done(() -> book.claimReward(order(req.pathInt("oid")), req.user), "已申领"));
        r.get("pay-center/recharge/reward/user/{oid}", req -> done(() -> book.payReward(order(req.pathInt("oid")), req.user), "赏金支付成功"));
        r.get("pay-center/recharge/reward/all/user/{taskId}", req -> done(() -> book.payAllRewards(task(req.pathInt("taskId")), req.user), "赏金支付成功"));
        r.get("activity-center/apply/members/dismiss", this::dismissList);
        r.get("activity-center/order/task/kick/out/{oid}", this::kickOut);
        r.get("activity-center/order/activity/order/refund", this::refund);
    }

    /**
     * [ActivityParticipantsModel]: the participants holding a place, all (filter 0) or by the payStatus value:
     * filter 1 those with it and 2 those without when doneFirst, else the other way round.
     */
    private Object rows(Request req, String taskParam, String filterParam, int payStatus, boolean doneFirst) {
        Task t = task(req.queryInt(taskParam));
        if (!book.takesPart(t, req.user)) throw ApiException.fail("您没有参加该" + OrderBook.name(t));
        int filter = req.queryInt(filterParam);
        JSONArray rows = new JSONArray();
        for (Order o : t.orders) {
            if (!o.joined()) continue;
            boolean done = o.payStatus == payStatus;
            if (filter == 0 || (filter == 1) == (done == doneFirst)) rows.add(Orders.member(t, store.user(o.memberId), o));
        }
        return rows;
    }

    /** Query {status (0 all, 1 not refunded, 2 refunded), taskId}: the publisher's participants and the refunded ones. */
    private Object dismissList(Request req) {
        Task t = task(req.queryInt("taskId"));
        if (!t.creatorUserId.equals(req.user.id)) throw ApiException.fail("只有发布者可以操作");
        int status = req.queryInt("status");
        JSONArray rows = new JSONArray();
        for (Order o : t.orders) {
            boolean refunded = o.payStatus == OrderBook.FEE_REFUNDED;
            if (!o.joined() && !refunded) continue;
            if (status == 0 || (status == 2) == refunded) rows.add(Orders.member(t, store.user(o.memberId), o));
        }
        return rows;
    }

    /** A paid participant is refunded first: CALL_PAY naming the order. */
    private Object kickOut(Request req) {
        Order refund = book.kickOut(order(req.pathInt("oid")), req.user);
        return refund != null ? Reply.callPay(String.valueOf(refund.id), "请先退款") : Reply.ok(null, "已移除");
    }

    /** Query {orderId, platform (1 WeChat, 2 Alipay)}: the refund's payment order (PayResponseModel). */
    private Object refund(Request req) {
        Order o = order(req.queryInt("orderId"));
        Refund r = book.refund(o, req.user, req.queryInt("platform"));
        return Orders.payVo(r.outTradeNo, store.task(o.taskId), String.valueOf(r.platform));
    }

    private Order order(int id) {
        Order o = book.order(id);
        if (o == null) throw ApiException.fail("订单不存在");
        return o;
    }

    private Task task(int id) {
        Task t = store.task(id);
        if (t == null) throw ApiException.fail("任务不存在");
        return t;
    }

    private static Object done(Runnable action, String message) {
        action.run();
        return Reply.ok(null, message);
    }
}
