/* Stand-in for the app's REST backend: the audit centre (activity-center apply endpoints and the task/my lists): the
   applications on my tasks (joining, leaving, reward claims) with their answers, and the requests to pay on tasks I
   joined. The rules are OrderBook's. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Audits {
    private final Store store;
    private final OrderBook book;

    Audits(Store store) {
        this.store = store;
        this.book = store.orders();
    }

    void register(Router r) {
        r.get("activity-center/task/my/apply/list", req -> Page.of(applies(store, req.user, null), req, this::row));
        r.get("activity-center/task/my/join/list", this::joinList);
        r.get("activity-center/task/my/apply/task/{taskId}", this::taskApplies);
        r.get("activity-center/apply/task/agree/{applyId}", req -> admit(req, true));
        r.get("activity-center/apply/task/refuse/{applyId}", req -> admit(req, false));
        r.post("activity-center/apply/exit/taskId", this::answerLeave);
        r.get("activity-center/apply/reward/user/agree", this::answerClaim);
        r.post("activity-center/apply/task/check/bill", this::answerPay);
    }

    /** The applications (joining, leaving, reward claims) on the publisher's tasks, or on one of them; newest first. */
    static List<TaskApply> applies(Store store, User publisher, Task only) {
        List<TaskApply> list = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (!t.creatorUserId.equals(publisher.id) || (only != null && t != only)) continue;
            for (TaskApply a : t.applies) if (a.type != TaskApply.PAY && a.status != TaskApply.CANCELLED) list.add(a);
        }
        list.sort((a, b) -> b.id - a.id);
        return list;
    }

    /** Query {pageNum, pageSize}: a page of the requests to pay sent to me, newest first. */
    private Object joinList(Request req) {
        List<TaskApply> list = new ArrayList<>();
        for (Task t : store.tasks()) {
            for (TaskApply a : t.applies) {
                if (a.type == TaskApply.PAY && a.memberId.equals(req.user.id) && a.status != TaskApply.CANCELLED) list.add(a);
            }
        }
        list.sort((a, b) -> b.id - a.id);
        return Page.of(list, req, this::row);
    }

    /** [AuditListBean]: the join and leave applications on one of my tasks. */
    private Object taskApplies(Request req) {
        Task t = store.task(req.pathInt("taskId"));
        if (t == null || !t.creatorUserId.equals(req.user.id)) throw ApiException.fail("任务不存在");
        JSONArray rows = new JSONArray();
        for (TaskApply a : applies(store, req.user, t)) if (a.type != TaskApply.BOUNTY) rows.add(row(a));
        return rows;
    }

    private Object admit(Request req, boolean agree) {
        book.admit(apply(req.pathInt("applyId")), req.user, agree);
        return Reply.ok(null, agree ? "已同意" : "已拒绝");
    }

    /** Body {agree, applyId}: agreeing to a paid participant's leaving answers CALL_PAY with the order to refund. */
    private Object answerLeave(Request req) {
        boolean agree = req.json().getBooleanValue("agree");
        Order refund = book.answerLeave(apply(Request.toInt(req.need("applyId"), "applyId")), req.user, agree);
        if (refund != null) return Reply.callPay(String.valueOf(refund.id), "请先退款");
        return Reply.ok(null, agree ? "已同意" : "已拒绝");
    }

    /** Query {agree, rowId}: the answer to a reward claim (agreeing pays the reward). */
    private Object answerClaim(Request req) {
        boolean agree = Boolean.parseBoolean(req.needQuery("agree"));
        book.answerClaim(apply(req.queryInt("rowId")), req.user, agree);
        return Reply.ok(null, agree ? "赏金已支付" : "已拒绝");
    }

    /** Body {agree, applyId}: the participant's answer to a request to pay (agreeing pays the fee). */
    private Object answerPay(Request req) {
        boolean agree = req.json().getBooleanValue("agree");
        book.answerPay(apply(Request.toInt(req.need("applyId"), "applyId")), req.user, agree);
        return Reply.ok(null, agree ? "支付成功" : "已拒绝");
    }

    private TaskApply apply(int id) {
        TaskApply a = book.apply(id);
        if (a == null) throw ApiException.fail("申请不存在");
        return a;
    }

    /** AuditListBean: the applicant (for a request to pay, the publisher asking) and the task. */
    private JSONObject row(TaskApply a) {
        Task t = store.task(a.taskId);
        User who = store.user(a.type == TaskApply.PAY ? t.creatorUserId : a.memberId);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(a.id));
        o.put("taskId", String.valueOf(t.id));
        o.put("taskName", t.title);
        o.put("category", t.category);
        o.put("audit", t.audit);
        o.put("pics", t.pics);
        o.put("memberId", who == null ? "" : who.id);
        o.put("username", who == null ? "" : who.username);
        o.put("avatar", who == null ? "" : who.avatar);
        o.put("noticeType", a.type);
        o.put("status", a.status);
        return o;
    }
}
