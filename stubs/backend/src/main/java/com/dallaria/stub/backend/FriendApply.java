/* Stand-in for the app's REST backend: a friend application from memberId to friendId. */
package com.dallaria.stub.backend;

public final class FriendApply {
    public static final int PENDING = 0;
    public static final int PASSED = 1;
    public static final int DECLINED = 2;

    public final int id;
    /** Who asks. */
    public final String memberId;
    /** Who is asked. */
    public final String friendId;
    public String message;
    public int status = PENDING;
    public final String createTime;
    public String updateTime;

    FriendApply(int id, String memberId, String friendId, String message, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.friendId = friendId;
        this.message = message;
        this.createTime = createTime;
        this.updateTime = createTime;
    }
}
