/* Stand-in for the app's REST backend: pay-center coin reward (giving 易币 to a task's publisher). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

final class Rewards {
    private final Store store;

    Rewards(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("pay-center/recharge/coin/reward", this::reward);
    }

    /** Body {amount, anonymous, sid (the task), toUser (its publisher), type (2: a task)}: moves the 易币 between the wallets. */
    private Object reward(Request req) {
        JSONObject b = req.json();
        Task t = store.task(Request.toInt(req.need("sid"), "sid"));
        if (t == null) throw ApiException.fail("任务不存在");
        User to = store.user(req.need("toUser"));
        if (to == null || !to.id.equals(t.creatorUserId)) throw ApiException.fail("只能打赏发布者");
        if (to == req.user) throw ApiException.fail("不能打赏自己");
        Integer amount = b.getInteger("amount");
        store.rewardCoins(req.user, to, t, amount == null ? 0 : amount, b.getBooleanValue("anonymous"));
        return Reply.ok(null, "打赏成功");
    }
}
