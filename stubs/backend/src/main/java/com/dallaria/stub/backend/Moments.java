/* Stand-in for the app's REST backend: member-center moments endpoints as a profile uses them (a user's moments, one
   moment's details, likes, comments and replies, deleting a comment or a moment). A user sees their own moments; a
   friend sees those within the owner's moments range unless the owner hides them from that friend or blocked them. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Moments {
    private final Store store;

    Moments(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/moments/list", this::list);
        r.get("member-center/moments/friend/circle/{cid}", this::detail);
        r.put("member-center/moments/message/star/{id}", this::star);
        r.delete("member-center/moments/message/unstar/{id}", this::unstar);
        r.post("member-center/moments/add/comment", this::addComment);
        r.delete("member-center/moments/remove/comment/{cid}", this::removeComment);
        r.delete("member-center/moments/remove/{id}", this::remove);
    }

    /** ?memberId&pageNum&pageSize: a page of memberId's moments the signed-in user may see (DynamicListBean), newest first. */
    private Object list(Request req) {
        User owner = store.user(req.needQuery("memberId"));
        if (owner == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (SocialState.Moment m : store.social().momentsOf(owner)) {
            if (visible(m, owner, req.user)) rows.add(json(m, req.user));
        }
        return Social.page(rows, req);
    }

    /** DynamicListBean of the moment, with its likes and comments. */
    private Object detail(Request req) {
        return json(seen(req, "cid"), req.user);
    }

    /** Likes the moment; answers its likes ([StarUsersBean]). */
    private Object star(Request req) {
        SocialState.Moment m = seen(req, "id");
        store.social().star(m, req.user);
        return stars(m);
    }

    private Object unstar(Request req) {
        SocialState.Moment m = seen(req, "id");
        store.social().unstar(m, req.user);
        return stars(m);
    }

    /** Body {content, fcmid (the moment), toUserId (the user replied to; absent for a comment on the moment)}. */
    private Object addComment(Request req) {
        SocialState.Moment m = seen(store.social().moment(Request.toInt(req.need("fcmid"), "fcmid")), req.user);
        String content = req.need("content");
        String to = req.str("toUserId");
        if (!to.isEmpty() && store.user(to) == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        store.social().comment(m, req.user, to.isEmpty() ? null : to, content);
        return Reply.ok(null, "评论成功");
    }

    /** Deletes a comment: its author's, or any on the author's own moment. */
    private Object removeComment(Request req) {
        SocialState.Comment c = store.social().comment(req.pathInt("cid"));
        SocialState.Moment m = c == null ? null : store.social().moment(c.momentId);
        if (m == null) throw ApiException.fail("评论不存在");
        if (!c.memberId.equals(req.user.id) && !m.memberId.equals(req.user.id)) throw ApiException.fail("只能删除自己的评论");
        store.social().removeComment(c);
        return Reply.ok(null, "删除成功");
    }

    /** Deletes one of the signed-in user's moments. */
    private Object remove(Request req) {
        SocialState.Moment m = store.social().moment(req.pathInt("id"));
        if (m == null) throw ApiException.fail("动态不存在");
        if (!m.memberId.equals(req.user.id)) throw ApiException.fail("只能删除自己的动态");
        store.social().removeMoment(m);
        return Reply.ok(null, "删除成功");
    }

    // ---- helpers ----

    /** Whether viewer may see owner's moment m. */
    private boolean visible(SocialState.Moment m, User owner, User viewer) {
        if (owner == viewer) return true;
        Friendship f = store.friendship(owner, viewer);
        if (f == null || f.watch == 0 || store.social().blocks(owner, viewer)) return false;
        return SocialState.within(store.social().circleRange(owner), m.createTime);
    }

    private SocialState.Moment seen(Request req, String var) {
        return seen(store.social().moment(req.pathInt(var)), req.user);
    }

    /** The moment if viewer may see it; else 500. */
    private SocialState.Moment seen(SocialState.Moment m, User viewer) {
        if (m == null || !visible(m, store.user(m.memberId), viewer)) throw ApiException.fail("动态不存在或无权查看");
        return m;
    }

    private JSONObject json(SocialState.Moment m, User viewer) {
        User owner = store.user(m.memberId);
        JSONArray comments = new JSONArray();
        for (SocialState.Comment c : m.comments) {
            User from = store.user(c.memberId);
            User to = c.toUserId == null ? null : store.user(c.toUserId);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(c.id));
            o.put("fcmid", String.valueOf(m.id));
            o.put("uid", Integer.parseInt(from.id));
            o.put("username", from.username);
            o.put("content", c.content);
            o.put("toUserId", to == null ? null : Long.parseLong(to.id));
            o.put("toUsername", to == null ? null : to.username);
            o.put("createTime", c.createTime);
            comments.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(m.id));
        o.put("uid", owner.id);
        o.put("username", owner.username);
        o.put("avatar", owner.avatar);
        o.put("content", m.content);
        o.put("pics", m.pics);
        o.put("activityId", "");
        o.put("activityInfo", null);
        o.put("createTime", m.createTime);
        o.put("isStar", m.stars.contains(viewer.id));
        o.put("starUsers", stars(m));
        o.put("commentList", comments);
        return o;
    }

    /** [StarUsersBean] of the moment's likes. */
    private JSONArray stars(SocialState.Moment m) {
        JSONArray list = new JSONArray();
        for (String id : m.stars) {
            User u = store.user(id);
            JSONObject o = new JSONObject(true);
            o.put("id", m.id + "-" + u.id);
            o.put("mid", String.valueOf(m.id));
            o.put("uid", u.id);
            o.put("username", u.username);
            list.add(o);
        }
        return list;
    }
}
