/* Stand-in for the app's REST backend: one direction of a friendship (memberId has friendId in groupId). */
package com.dallaria.stub.backend;

public final class Friendship {
    public final int id;
    public final String memberId;
    public final String friendId;
    public int groupId;
    /** The owner's note name for the friend; "" when none. */
    public String alias = "";
    public final String createTime;

    Friendship(int id, String memberId, String friendId, int groupId, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.friendId = friendId;
        this.groupId = groupId;
        this.createTime = createTime;
    }
}
