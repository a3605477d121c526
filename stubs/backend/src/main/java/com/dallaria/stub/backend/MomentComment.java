/* Stand-in for the app's REST backend: a comment on a moment, or a reply to one of its commenters. */
package com.dallaria.stub.backend;

public final class MomentComment {
    public final int id;
    public final int momentId;
    /** The commenter's user id. */
    public final String memberId;
    /** The user replied to, or null for a comment on the moment itself. */
    public final String toUserId;
    public final String content;
    public final String createTime;

    MomentComment(int id, int momentId, String memberId, String toUserId, String content, String createTime) {
        this.id = id;
        this.momentId = momentId;
        this.memberId = memberId;
        this.toUserId = toUserId;
        this.content = content;
        this.createTime = createTime;
    }
}
