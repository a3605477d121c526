/* Stand-in for the app's REST backend: a user's application to join an organisation (GET member-center/org/member/apply),
   reviewed by the organisation's owner from the organisation notices. */
package com.dallaria.stub.backend;

public final class OrgJoinApply {
    /** status (modulemember OperatingState): 0 waiting for review, 1 agreed, 2 refused. */
    public static final int PENDING = 0;
    public static final int AGREED = 1;
    public static final int REFUSED = 2;

    public final int id;
    public final int orgId;
    /** The applicant's user id. */
    public final String memberId;
    public String message;
    public int status = PENDING;
    public String createTime;
    public String updateTime;

    OrgJoinApply(int id, int orgId, String memberId, String message, String createTime) {
        this.id = id;
        this.orgId = orgId;
        this.memberId = memberId;
        this.message = message;
        this.createTime = createTime;
        this.updateTime = createTime;
    }
}
