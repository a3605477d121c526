/* Stand-in for the app's REST backend: coins given to a task's publisher (POST pay-center/recharge/coin/reward). */
package com.dallaria.stub.backend;

public final class CoinReward {
    public final int id;
    public final String fromId;
    public final String toId;
    public final int taskId;
    public final int amount;
    public final boolean anonymous;
    public final String createTime;

    CoinReward(int id, String fromId, String toId, int taskId, int amount, boolean anonymous, String createTime) {
        this.id = id;
        this.fromId = fromId;
        this.toId = toId;
        this.taskId = taskId;
        this.amount = amount;
        this.anonymous = anonymous;
        this.createTime = createTime;
    }
}
