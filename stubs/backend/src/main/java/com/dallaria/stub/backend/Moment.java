/* Stand-in for the app's REST backend: one moment of a user's friends circle (POST member-center/moments/create),
   with its likes and comments. Held by MomentBook. */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Moment {
    public final int id;
    /** The author's user id. */
    public final String memberId;
    public final String content;
    /** Picture URLs, "u1,u2"; "" when none. */
    public final String pics;
    /** The linked task's id; "" when none. */
    public final String activityId;
    public final String createTime;
    /** Ids of the users who like it, in the order they did. */
    public final Set<String> stars = new LinkedHashSet<>();
    /** Oldest first. */
    public final List<MomentComment> comments = new ArrayList<>();

    Moment(int id, String memberId, String content, String pics, String activityId, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.content = content;
        this.pics = pics;
        this.activityId = activityId;
        this.createTime = createTime;
    }
}
