/* Stand-in for the app's REST backend: a participant's evaluation of a finished task (POST order/order/evaluation). */
package com.dallaria.stub.backend;

public final class Comment {
    public final int id;
    public final int orderId;
    public final int taskId;
    /** The participant who wrote it. */
    public final String uid;
    /** 1 to 5 stars. */
    public final int score;
    public final String comment;
    public final String createTime;

    Comment(int id, int orderId, int taskId, String uid, int score, String comment, String createTime) {
        this.id = id;
        this.orderId = orderId;
        this.taskId = taskId;
        this.uid = uid;
        this.score = score;
        this.comment = comment;
        this.createTime = createTime;
    }
}
