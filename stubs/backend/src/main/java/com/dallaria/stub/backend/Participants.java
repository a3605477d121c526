/* Stand-in for the app's REST backend: a task's participants among themselves: whether I take part, the task's IM group
   chat (made in the IM cloud: ImCloud) and signing in (clock-in). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Participants {
    private final Store store;
    private final OrderBook book;

    Participants(Store store) {
        this.store = store;
        this.book = store.orders();
    }

    void register(Router r) {
        r.get("activity-center/order/include/me/{id}", this::includeMe);
        r.get("activity-center/task/team/info/{id}", this::teamInfo);
        r.get("activity-center/task/create/group/chat/{id}", this::createTeam);
        r.post("activity-center/order/clock/in", this::clockIn);
    }

    /** Success when I publish the task or hold a place in it. */
    private Object includeMe(Request req) {
        Task t = task(req.pathInt("id"));
        if (!book.takesPart(t, req.user)) throw ApiException.fail("您没有参加该" + OrderBook.name(t));
        return Reply.ok(null, "请求成功");
    }

    /** TeamModel of the task's group; 500 while it has none. */
    private Object teamInfo(Request req) {
        Task t = task(req.pathInt("id"));
        if (t.teamId == null) throw ApiException.fail("群聊未创建");
        JSONObject o = new JSONObject(true);
        o.put("id", t.id);
        o.put("name", t.title);
        o.put("avatar", "");
        o.put("owner", Integer.valueOf(t.creatorUserId));
        o.put("teamId", t.teamId);
        o.put("createTime", t.teamTime);
        return o;
    }

    /** Makes the task's group: the publisher owns it, with everyone taking part (and the one asking) in it. */
    private Object createTeam(Request req) {
        Task t = task(req.pathInt("id"));
        if (!book.takesPart(t, req.user)) throw ApiException.fail("您没有参加该" + OrderBook.name(t));
        if (t.teamId != null) throw ApiException.fail("群聊已创建");
        List<String> members = new ArrayList<>();
        for (Order o : t.orders) if (o.joined()) members.add(o.memberId);
        t.teamId = ImCloud.createTeam(t.creatorUserId, t.title, members);
        t.teamTime = Store.now();
        return Reply.ok(null, "群聊已创建");
    }

    /** Body ClockInReq {taskId, lat, lng, oid}: signs in on my order; the data is the message shown. */
    private Object clockIn(Request req) {
        JSONObject b = req.json();
        Order o = book.order(Request.toInt(req.need("oid"), "oid"));
        if (o == null || o.taskId != Request.toInt(req.need("taskId"), "taskId")) throw ApiException.fail("订单不存在");
        book.clockIn(o, req.user, b.getDoubleValue("lat"), b.getDoubleValue("lng"));
        return Reply.ok("签到成功", "签到成功");
    }

    private Task task(int id) {
        Task t = store.task(id);
        if (t == null) throw ApiException.fail("任务不存在");
        return t;
    }
}
