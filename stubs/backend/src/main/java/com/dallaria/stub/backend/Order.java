/* Stand-in for the app's REST backend: one user's part in a task or activity (an invitation, or a place won by joining). */
package com.dallaria.stub.backend;

public final class Order {
    /** status: the participant's own state (CatConst.UserOrderStatus). */
    public static final int INVITED = 0;
    /** Joined; for an activity, until it starts; for a task, until the participant starts their part. */
    public static final int JOINED = 1;
    public static final int IN_SERVICE = 2;
    /** The task was finished, or (task) the participant finished their part and waits for the publisher's confirmation. */
    public static final int FINISHED = 3;
    /** Refused, left, or the task was closed. */
    public static final int CANCELLED = 4;

    public final int id;
    public final int taskId;
    public final String memberId;
    public int status;
    /** When the place was taken (accepted or joined); "" while invited. */
    public String joinTime = "";
    /** Where the participant signed in (clock-in), or null before. */
    public Double lat;
    public Double lng;
    /** Payment state of the participant's fee or reward (the participants' lists: 3 paid, 4 refunded, 5 reward paid); 0 none. */
    public int payStatus;
    /** The participant's evaluation once the task is finished, or null. */
    public Comment comment;
    public final String createTime;
    public String updateTime;

    Order(int id, int taskId, String memberId, int status, String createTime) {
        this.id = id;
        this.taskId = taskId;
        this.memberId = memberId;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    /** True while the user holds a place (joined, working or finished). */
    public boolean joined() {
        return status == JOINED || status == IN_SERVICE || status == FINISHED;
    }

    /** True unless refused, left or closed. */
    public boolean active() {
        return status != CANCELLED;
    }
}
