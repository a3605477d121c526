/* Stand-in for the app's REST backend: one of a user's friend groups. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

public final class FriendGroup {
    public final int id;
    /** The owner's user id. */
    public final String memberId;
    public String name;
    /** Higher first; the app sends size..1 from the top row down. */
    public int sort;
    /** The group every user gets at sign-up; new friends land in it and it can't be deleted. */
    public final boolean isDefault;

    FriendGroup(int id, String memberId, String name, boolean isDefault) {
        this.id = id;
        this.memberId = memberId;
        this.name = name;
        this.isDefault = isDefault;
    }

    /** The id the app sees: 0 for the default group (the app's own 我的好友 entry), else the id. */
    public int shownId() {
        return isDefault ? 0 : id;
    }

    /** GET member-center/friend/group/group/list row: modulehome GroupListBean (id is a number). */
    public JSONObject json() {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("memberId", memberId);
        o.put("sort", sort);
        return o;
    }
}
