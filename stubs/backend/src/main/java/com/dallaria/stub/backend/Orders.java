/* Stand-in for the app's REST backend: activity-center order endpoints (joining, invitations and their answers,
   leaving, the publisher's start / finish / close, a task participant's own start and finish, my orders by status,
   evaluations and comments, a task's members) and member-center's invitations of friends and groups. The rules are
   OrderBook's; this turns requests into its calls and its state into the app's beans. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

final class Orders {
    /** The tab (CatConst.UserOrderStatus) a row of my orders falls in. */
    private static final int[] TABS = {Order.INVITED, Order.JOINED, Order.IN_SERVICE, Order.FINISHED, Order.CANCELLED};

    private final Store store;
    private final OrderBook book;
    /** taskId → the IM groups (team ids) invited to it. */
    private final Map<Integer, Set<String>> invitedGroups = new HashMap<>();

    Orders(Store store) {
        this.store = store;
        this.book = store.orders();
    }

    void register(Router r) {
        r.get("activity-center/task/members/{id}", this::members);
        r.put("activity-center/order/join/{taskId}", this::join);
        r.post("activity-center/order/join/prepay", this::joinPrepay);
        r.put("activity-center/order/accept/invitation", this::acceptInvitation);
        r.get("activity-center/order/apply/cancel/{applyId}", this::cancelApply);
        r.get("activity-center/order/task/cancel/{orderId}", this::leave);
        r.get("activity-center/order/start/{taskId}", req -> done(() -> book.start(task(req, "taskId"), req.user)));
        r.get("activity-center/order/owner/confirm/{taskId}", req -> done(() -> book.finish(task(req, "taskId"), req.user)));
        r.get("activity-center/order/close/task/{taskId}", req -> done(() -> book.close(task(req, "taskId"), req.user)));
        r.get("activity-center/order/joiner/start/{taskId}", req -> done(() -> book.startPart(task(req, "taskId"), req.user)));
        r.get("activity-center/order/joiner/complete/{taskId}", req -> done(() -> book.finishPart(task(req, "taskId"), req.user)));
        r.get("activity-center/order/list", this::list);
        r.get("activity-center/order/menu/count", this::menuCount);
        r.post("activity-center/order/order/evaluation", this::evaluate);
        r.get("activity-center/order/order/comment/list", this::comments);
        r.get("member-center/netease/invite/users", this::inviteUsers);
        r.get("member-center/netease/invite/activity/chat/group", this::inviteGroups);
    }

    /**
     * The viewer's parts of the task details (OrderDetailsBean), written into the answer of Tasks.detail: taskOrder
     * (the viewer's order that is not cancelled), currentUserApply (a waiting join application), isComment (the viewer
     * evaluated it) and the publisher's score.
     */
    static void fillDetail(Store store, Task t, User viewer, JSONObject o) {
        OrderBook book = store.orders();
        Order order = book.orderOf(t, viewer);
        JSONObject taskOrder = null;
        if (order != null) {
            taskOrder = new JSONObject(true);
            taskOrder.put("id", String.valueOf(order.id));
            taskOrder.put("taskId", String.valueOf(t.id));
            taskOrder.put("memberId", order.memberId);
            taskOrder.put("status", order.status);
            taskOrder.put("lng", order.lng);
            taskOrder.put("lat", order.lat);
        }
        o.put("taskOrder", taskOrder);
        o.put("isComment", order != null && order.comment != null);
        TaskApply apply = book.pendingApply(t, viewer, TaskApply.JOIN);
        JSONObject current = null;
        if (apply != null) {
            current = new JSONObject(true);
            current.put("id", String.valueOf(apply.id));
            current.put("taskId", String.valueOf(t.id));
            current.put("memberId", apply.memberId);
            current.put("status", apply.status);
            current.put("createtime", apply.createTime);
        }
        o.put("currentUserApply", current);
        User creator = store.user(t.creatorUserId);
        JSONObject info = o.getJSONObject("creatorInfo");
        if (info != null && creator != null) info.put("score", book.score(creator));
    }

    /**
     * [TaskPeopleListBean + ActivityParticipantsModel]: the publisher when they take part (selfJoin), then the
     * participants holding a place, in the order they joined.
     */
    private Object members(Request req) {
        Task t = task(req, "id");
        JSONArray rows = new JSONArray();
        if (t.selfJoin) rows.add(member(t, store.user(t.creatorUserId), null));
        for (Order o : t.orders) if (o.joined()) rows.add(member(t, store.user(o.memberId), o));
        return rows;
    }

    static JSONObject member(Task t, User u, Order o) {
        JSONObject m = new JSONObject(true);
        m.put("id", o == null ? null : o.id);
        m.put("taskId", t.id);
        m.put("memberId", u == null ? "" : u.id);
        m.put("username", u == null ? "" : u.username);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("mobile", u == null ? "" : u.mobile);
        m.put("joinTime", o == null ? t.createTime : o.joinTime);
        m.put("category", t.category);
        m.put("status", o == null ? Order.JOINED : o.status);
        m.put("orderStatus", o == null ? tab(t, null) : o.status);
        m.put("price", t.price);
        m.put("payStatus", o == null ? 0 : o.payStatus);
        m.put("lng", o == null ? null : o.lng);
        m.put("lat", o == null ? null : o.lat);
        return m;
    }

    /** Joins at once, or applies when the publisher reviews joining (the message says which). */
    private Object join(Request req) {
        Object r = book.join(task(req, "taskId"), req.user);
        return Reply.ok(null, r instanceof TaskApply ? "申请已提交，等待发布者审核" : "加入成功");
    }

    /**
     * Body {platform, rechargeType (1 WeChat, 2 Alipay), taskId}: the prepay order (PayResponseModel) of the fee
     * of a task with an online fee. The place is taken once the payment is made, which never happens here.
     */
    private Object joinPrepay(Request req) {
        Task t = store.task(Request.toInt(req.need("taskId"), "taskId"));
        if (t == null) throw ApiException.fail("任务不存在");
        if (t.payType != OrderBook.PAY_ONLINE_CHARGE) throw ApiException.fail("该" + OrderBook.name(t) + "无需支付");
        book.checkCanJoin(t, req.user);
        return payVo("join-" + t.id, t, req.str("rechargeType"));
    }

    /**
     * Body {accept, orderId, platform?, rechargeType?}: the invited user's answer. Accepting a task with an online fee
     * answers its prepay order and keeps the invitation open until paid; otherwise {} (PayResponseModel with nothing).
     */
    private Object acceptInvitation(Request req) {
        Order o = book.order(Request.toInt(req.need("orderId"), "orderId"));
        if (o == null || !o.memberId.equals(req.user.id)) throw ApiException.fail("订单不存在");
        Task t = store.task(o.taskId);
        boolean accept = req.json().getBooleanValue("accept");
        if (accept && t.payType == OrderBook.PAY_ONLINE_CHARGE) {
            if (o.status != Order.INVITED) throw ApiException.fail("邀请已处理");
            if (req.str("rechargeType").isEmpty()) throw ApiException.fail("请先支付报名费用");
            return payVo("accept-" + o.id, t, req.str("rechargeType"));
        }
        book.accept(o, req.user, accept);
        return Reply.ok(null, accept ? "已接受邀请" : "已拒绝邀请");
    }

    private Object cancelApply(Request req) {
        TaskApply a = book.apply(req.pathInt("applyId"));
        if (a == null) throw ApiException.fail("申请不存在");
        book.cancelApply(a, req.user);
        return Reply.ok(null, "已取消申请");
    }

    private Object leave(Request req) {
        Order o = book.order(req.pathInt("orderId"));
        if (o == null) throw ApiException.fail("订单不存在");
        Object r = book.leave(o, req.user);
        return Reply.ok(null, r instanceof TaskApply ? "已申请退出，等待发布者同意" : "已退出");
    }

    /**
     * Query {category (1, 2; 3 all), status (a tab, CatConst.UserOrderStatus), pageNum, pageSize}: a page of my orders
     * as OrderStatusListBean rows: the tasks I published (status follows the task) and my orders (status is the tab,
     * subStatus my own state), newest first.
     */
    private Object list(Request req) {
        int category = req.query("category") == null ? 3 : req.queryInt("category");
        int status = req.queryInt("status");
        List<JSONObject> rows = new ArrayList<>();
        for (Row r : rows(req.user)) {
            if (r.tab != status || (category != 3 && r.task.category != category)) continue;
            rows.add(r.json());
        }
        return Page.of(rows, req, row -> row);
    }

    /** {"0": n, ..., "4": n}: how many of my orders each tab holds. */
    private Object menuCount(Request req) {
        int[] counts = new int[TABS.length];
        for (Row r : rows(req.user)) counts[r.tab]++;
        JSONObject o = new JSONObject(true);
        for (int tab : TABS) o.put(String.valueOf(tab), counts[tab]);
        return o;
    }

    /** Body {comment, orderId, score}. */
    private Object evaluate(Request req) {
        Order o = book.order(Request.toInt(req.need("orderId"), "orderId"));
        if (o == null) throw ApiException.fail("订单不存在");
        Integer score = req.json().getInteger("score");
        book.evaluate(o, req.user, score == null ? 0 : score, req.str("comment"));
        return Reply.ok(null, "评价成功");
    }

    /** Query {taskId, pageNum, pageSize}: a page of OrderCommentListBean, newest first. */
    private Object comments(Request req) {
        Task t = store.task(req.queryInt("taskId"));
        if (t == null) throw ApiException.fail("任务不存在");
        List<Comment> all = book.comments(t);
        return Page.of(all, req, c -> {
            User u = store.user(c.uid);
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(c.id));
            row.put("uid", c.uid);
            row.put("username", u == null ? "" : u.username);
            row.put("avatar", u == null ? "" : u.avatar);
            row.put("orderId", String.valueOf(c.orderId));
            row.put("aid", String.valueOf(c.taskId));
            row.put("score", c.score);
            row.put("comment", c.comment);
            row.put("createTime", c.createTime);
            return row;
        });
    }

    /** Query {taskId, users (repeated or "a,b")}: invites those users (their IM accounts are their user ids). */
    private Object inviteUsers(Request req) {
        Task t = visible(req);
        int n = 0;
        for (String id : req.needQuery("users").split(",")) {
            User u = store.user(id.trim());
            if (u == null || u.id.equals(t.creatorUserId)) continue;
            book.invite(t, u);
            n++;
        }
        if (n == 0) throw ApiException.fail("请选择要邀请的好友");
        return Reply.ok(null, "邀请已发送");
    }

    /** Query {taskId, groupId ("a,b")}: records the IM groups invited to the activity. */
    private Object inviteGroups(Request req) {
        Task t = visible(req);
        Set<String> groups = invitedGroups.computeIfAbsent(t.id, k -> new LinkedHashSet<>());
        for (String g : req.needQuery("groupId").split(",")) if (!g.trim().isEmpty()) groups.add(g.trim());
        return Reply.ok(null, "邀请已发送");
    }

    // ---- helpers ----

    /** A row of my orders: a task I published (order null) or one of my orders. */
    private final class Row {
        final Task task;
        final Order order;
        final int tab;

        Row(Task task, Order order) {
            this.task = task;
            this.order = order;
            this.tab = tab(task, order);
        }

        JSONObject json() {
            User creator = store.user(task.creatorUserId);
            JSONObject o = new JSONObject(true);
            o.put("id", order == null ? "" : String.valueOf(order.id));
            o.put("orderId", order == null ? "" : String.valueOf(order.id));
            o.put("taskId", String.valueOf(task.id));
            o.put("creatorUserId", task.creatorUserId);
            o.put("username", creator == null ? "" : creator.username);
            o.put("avatar", creator == null ? "" : creator.avatar);
            o.put("title", task.title);
            o.put("category", task.category);
            o.put("emergency", String.valueOf(task.emergency));
            o.put("label", task.label);
            o.put("labelName", new JSONArray());
            o.put("count", String.valueOf(task.count()));
            o.put("people", String.valueOf(task.people));
            o.put("needPay", task.payType == 0 ? 0 : 1);
            o.put("payType", task.payType);
            o.put("price", task.price);
            o.put("beginTime", task.beginTime);
            o.put("endTime", task.endTime);
            o.put("status", tab);
            o.put("subStatus", order == null ? null : order.status);
            return o;
        }
    }

    /** The publisher's tasks (paid, so listed once) and the user's orders, newest first. */
    private List<Row> rows(User u) {
        List<Row> rows = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (t.creatorUserId.equals(u.id) && t.paid) rows.add(new Row(t, null));
            for (int i = t.orders.size() - 1; i >= 0; i--) {
                if (t.orders.get(i).memberId.equals(u.id)) rows.add(new Row(t, t.orders.get(i)));
            }
        }
        return rows;
    }

    /** The tab of a published task (order null) or of an order: invited, not started, under way, finished, cancelled. */
    private static int tab(Task t, Order o) {
        if (o != null && o.status == Order.INVITED) return Order.INVITED;
        if (t.status == Task.CANCELLED || (o != null && o.status == Order.CANCELLED)) return Order.CANCELLED;
        if (t.status == Task.FINISHED) return Order.FINISHED;
        return t.status == Task.IN_SERVICE ? Order.IN_SERVICE : Order.JOINED;
    }

    private Task task(Request req, String var) {
        Task t = store.task(req.pathInt(var));
        if (t == null) throw ApiException.fail("任务不存在");
        return t;
    }

    /** The query's taskId, a task the user may see (listed, or their own or joined). */
    private Task visible(Request req) {
        Task t = store.task(req.queryInt("taskId"));
        if (t == null || !(t.paid || t.creatorUserId.equals(req.user.id))) throw ApiException.fail("任务不存在");
        return t;
    }

    private static Object done(Runnable action) {
        action.run();
        return Reply.ok(null, "操作成功");
    }

    /** PayResponseModel of a prepay order (WeChat's fields, or Alipay's order string in paySign). */
    static JSONObject payVo(String order, Task t, String rechargeType) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject o = new JSONObject(true);
        o.put("prepayId", order + "-" + nonce.substring(0, 8));
        o.put("timeStamp", timeStamp);
        o.put("nonceStr", nonce);
        o.put("paySign", "2".equals(rechargeType)
                ? "out_trade_no=" + order + "&total_amount=" + t.price + "&subject=" + t.title + "&timestamp=" + timeStamp
                : nonce.toUpperCase());
        return o;
    }
}
