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
    /** The owner's note of the friend's phone ("" when none: the friend's mobile is shown). */
    public String phone = "";
    /** 1: the friend may see the owner's moments; 0: not (不让他看我的动态). */
    public int watch = 1;
    /** 1: the owner sees the friend's moments; 0: not (不看他的动态). */
    public int shield = 1;

    Friendship(int id, String memberId, String friendId, int groupId, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.friendId = friendId;
        this.groupId = groupId;
        this.createTime = createTime;
    }
}
