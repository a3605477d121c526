/* Stand-in for the app's REST backend: the moments of all users, with their likes and comments (Store.moments()). */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MomentBook {
    private int nextMomentId = 1;
    private int nextCommentId = 1;
    private final Map<Integer, Moment> moments = new LinkedHashMap<>();

    /** A new moment of the user; pics "u1,u2" or "", activityId "" when no task is linked. */
    public synchronized Moment add(User author, String content, String pics, String activityId) {
        Moment m = new Moment(nextMomentId++, author.id, content, pics, activityId, Store.now());
        moments.put(m.id, m);
        return m;
    }

    /** The moment, or null. */
    public synchronized Moment moment(int id) {
        return moments.get(id);
    }

    /** All moments, newest first. */
    public synchronized List<Moment> all() {
        List<Moment> list = new ArrayList<>(moments.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized void remove(Moment m) {
        moments.remove(m.id);
    }

    public synchronized MomentComment comment(Moment m, User from, String toUserId, String content) {
        MomentComment c = new MomentComment(nextCommentId++, m.id, from.id, toUserId, content, Store.now());
        m.comments.add(c);
        return c;
    }

    /** The comment (on any moment), or null. */
    public synchronized MomentComment comment(int id) {
        for (Moment m : moments.values()) for (MomentComment c : m.comments) if (c.id == id) return c;
        return null;
    }

    public synchronized void removeComment(MomentComment c) {
        Moment m = moments.get(c.momentId);
        if (m != null) m.comments.remove(c);
    }
}
