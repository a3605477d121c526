/* Stand-in for the app's REST backend: pay-center coin reward (giving 易币 to a task's publisher, or to a user from their
   profile). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

final class Rewards {
    private final Store store;

    Rewards(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post("pay-center/recharge/coin/reward", this::reward);
    }

    /**
     * Body {amount, anonymous, sid (the task), toUser (its publisher), type (2: a task)}: moves the 易币 between the
     * wallets; with type 1 (a user, from their profile) and no sid, to toUser.
     */
    private Object reward(Request req) {
        JSONObject b = req.json();
        if (b.getIntValue("type") == 1) return tipUser(req, b);
        Task t = store.task(Request.toInt(req.need("sid"), "sid"));
        if (t == null) throw ApiException.fail("任务不存在");
        User to = store.user(req.need("toUser"));
        if (to == null || !to.id.equals(t.creatorUserId)) throw ApiException.fail("只能打赏发布者");
        if (to == req.user) throw ApiException.fail("不能打赏自己");
        Integer amount = b.getInteger("amount");
        store.rewardCoins(req.user, to, t, amount == null ? 0 : amount, b.getBooleanValue("anonymous"));
        return Reply.ok(null, "打赏成功");
    }

    /** A tip to a user from their profile: moves the 易币 between the wallets, with a bill for each. */
    private Object tipUser(Request req, JSONObject b) {
        User to = store.user(req.need("toUser"));
        if (to == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        if (to == req.user) throw ApiException.fail("不能打赏自己");
        int amount = b.getIntValue("amount");
        if (amount <= 0) throw ApiException.fail("打赏金额不能为0");
        if (store.wallet(req.user).yicoin < amount) throw ApiException.fail("易币余额不足，请先充值");
        store.wallet(req.user).yicoin -= amount;
        store.wallet(to).yicoin += amount;
        BigDecimal coins = BigDecimal.valueOf(amount);
        store.addBill(req.user, WalletAccount.YICOIN, WalletAccount.EXPENSE, WalletAccount.PAY_COIN, coins, "打赏" + to.username, "");
        store.addBill(to, WalletAccount.YICOIN, WalletAccount.INCOME, WalletAccount.PAY_COIN, coins,
                (b.getBooleanValue("anonymous") ? "匿名用户" : req.user.username) + "的打赏", "");
        return Reply.ok(null, "打赏成功");
    }
}
