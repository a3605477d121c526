/* Stand-in for the app's REST backend: an application to join (or leave) a task that needs the publisher's review. */
package com.dallaria.stub.backend;

public final class TaskApply {
    /** type (AuditListBean.noticeType): 1 join, 2 leave; BOUNTY and PAY below. */
    public static final int JOIN = 1;
    public static final int EXIT = 2;
    /** status (CatConst.AuditListType): 1 waiting, 2 agreed, 3 refused; 4 withdrawn by the applicant or closed with the task. */
    public static final int PENDING = 1;
    public static final int AGREED = 2;
    public static final int REFUSED = 3;
    public static final int CANCELLED = 4;

    public final int id;
    public final int taskId;
    public final String memberId;
    public final int type;
    public int status = PENDING;
    /** For a leave application: the order it would cancel; 0 for a join application. */
    public final int orderId;
    public final String createTime;
    public String updateTime;

    TaskApply(int id, int taskId, String memberId, int type, int orderId, String createTime) {
        this.id = id;
        this.taskId = taskId;
        this.memberId = memberId;
        this.type = type;
        this.orderId = orderId;
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    // ---- the participants' money (AuditListBean.noticeType) ----
    /** A participant's claim of the online reward, to the publisher (orderId: the claimant's order). */
    public static final int BOUNTY = 3;
    /** The publisher's request that a participant pay the fee (memberId: that participant; orderId: their order). */
    public static final int PAY = 6;
}
