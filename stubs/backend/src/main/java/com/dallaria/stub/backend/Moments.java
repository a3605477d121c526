/* Stand-in for the app's REST backend: member-center moments endpoints of the friends circle (the feed of my and my
   friends' moments, publishing one, likes, comments and replies, deleting a comment), the circle's header
   (member-center/user/find) and the list of my tasks to link to a moment (activity-center/task/my/list); as a profile
   shows them (a user's moments, one moment's details, deleting one's moment). A moment is seen by its author and the
   author's friends, within the author's moments range unless the author hides their moments from that friend or blocked
   them; the feed leaves out the friends whose moments one chose not to see. */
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
        r.get("member-center/user/find/{id}", this::findUser);
        r.get("member-center/moments/my/circle", this::circle);
        r.post("member-center/moments/create", this::create);
        r.put("member-center/moments/message/star/{id}", this::star);
        r.delete("member-center/moments/message/unstar/{id}", this::unstar);
        r.get("member-center/moments/comment/all/list/{id}", this::comments);
        r.post("member-center/moments/add/comment", this::addComment);
        r.delete("member-center/moments/remove/comment/{cid}", this::removeComment);
        r.get("activity-center/task/my/list", this::myTasks);
        r.get("member-center/moments/list", this::listOf);
        r.get("member-center/moments/friend/circle/{cid}", this::detail);
        r.delete("member-center/moments/remove/{id}", this::remove);
    }

    /** modulefound UserInfoBean {avatar, id, username, mobile, slogan, backgroundImg} of the user. */
    private Object findUser(Request req) {
        User u = store.user(req.path("id"));
        if (u == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        JSONObject o = new JSONObject(true);
        o.put("avatar", u.avatar);
        o.put("id", u.id);
        o.put("username", u.username);
        o.put("mobile", u.mobile);
        o.put("slogan", u.slogan);
        o.put("backgroundImg", store.social().cover(u));
        return o;
    }

    /** ?pageNum&pageSize: a page {records:[MyFoundCricleBean], current, pages, total, size} of the moments the user sees, newest first. */
    private Object circle(Request req) {
        List<Moment> seen = new ArrayList<>();
        for (Moment m : store.moments().all()) {
            Friendship mine = store.friendship(req.user, store.user(m.memberId));
            if (sees(req.user, m) && (mine == null || mine.shield != 0)) seen.add(m);
        }
        return Page.of(seen, req, m -> json(m, req.user));
    }

    /** Body {content, pics:[url] (optional), activityId (optional: one of the user's tasks)}. */
    private Object create(Request req) {
        String content = req.need("content");
        JSONArray pics = req.json().getJSONArray("pics");
        if (pics != null && pics.size() > 9) throw ApiException.fail("最多只能上传9张图片");
        String activityId = req.str("activityId");
        if (!activityId.isEmpty()) {
            Task t = store.task(Request.toInt(activityId, "activityId"));
            if (t == null) throw ApiException.fail("任务不存在");
        }
        List<String> urls = new ArrayList<>();
        if (pics != null) for (int i = 0; i < pics.size(); i++) urls.add(pics.getString(i));
        Moment m = store.moments().add(req.user, content, String.join(",", urls), activityId);
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(m.id));
        return Reply.ok(o, "发布成功");
    }

    /** Likes the moment; answers its likes ([StarUsersBean]). */
    private Object star(Request req) {
        Moment m = seen(req, req.pathInt("id"));
        m.stars.add(req.user.id);
        return stars(m);
    }

    private Object unstar(Request req) {
        Moment m = seen(req, req.pathInt("id"));
        m.stars.remove(req.user.id);
        return stars(m);
    }

    /** [CommentListBean] of the moment, oldest first. */
    private Object comments(Request req) {
        return comments(seen(req, req.pathInt("id")));
    }

    /** Body {content, fcmid (the moment), toUserId (the user replied to; absent for a comment on the moment)}. */
    private Object addComment(Request req) {
        Moment m = seen(req, Request.toInt(req.need("fcmid"), "fcmid"));
        String content = req.need("content");
        String to = req.str("toUserId");
        if (!to.isEmpty() && store.user(to) == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        store.moments().comment(m, req.user, to.isEmpty() ? null : to, content);
        return Reply.ok(null, "评论成功");
    }

    /** Deletes a comment: one's own, or any on one's own moment. */
    private Object removeComment(Request req) {
        MomentComment c = store.moments().comment(req.pathInt("cid"));
        Moment m = c == null ? null : store.moments().moment(c.momentId);
        if (m == null) throw ApiException.fail("评论不存在");
        if (!c.memberId.equals(req.user.id) && !m.memberId.equals(req.user.id)) throw ApiException.fail("只能删除自己的评论");
        store.moments().removeComment(c);
        return Reply.ok(null, "删除成功");
    }

    /** ?memberId&pageNum&pageSize: a page of memberId's moments the user sees (modulemember DynamicListBean), newest first. */
    private Object listOf(Request req) {
        User author = store.user(req.needQuery("memberId"));
        if (author == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (Moment m : store.moments().all()) {
            if (m.memberId.equals(author.id) && sees(req.user, m)) rows.add(dynamic(m, req.user));
        }
        return Page.of(rows, req, row -> row);
    }

    /** DynamicListBean of the moment, with its likes and comments. */
    private Object detail(Request req) {
        return dynamic(seen(req, req.pathInt("cid")), req.user);
    }

    /** Deletes one of the user's moments. */
    private Object remove(Request req) {
        Moment m = store.moments().moment(req.pathInt("id"));
        if (m == null) throw ApiException.fail("动态不存在");
        if (!m.memberId.equals(req.user.id)) throw ApiException.fail("只能删除自己的动态");
        store.moments().remove(m);
        return Reply.ok(null, "删除成功");
    }

    /** ?pageNum&pageSize: a page {records:[TaskAssListBean], current, pages, total, size} of the user's published tasks and activities, newest first. */
    private Object myTasks(Request req) {
        List<Task> mine = new ArrayList<>();
        for (Task t : store.tasks()) if (t.creatorUserId.equals(req.user.id) && t.paid) mine.add(t);
        return Page.of(mine, req, t -> {
            JSONObject row = t.listJson(req.user, store.labelNames(t.label), store.organizationOf(t));
            row.put("deadline", t.deadline);
            return row;
        });
    }

    // ---- helpers ----

    /**
     * A moment is seen by its author and the author's friends: those the author lets see their moments, not blocked by
     * the author, when it is within the author's moments range.
     */
    private boolean sees(User viewer, Moment m) {
        User author = store.user(m.memberId);
        if (author == viewer) return true;
        Friendship f = store.friendship(author, viewer);
        return f != null && f.watch != 0 && !store.social().blocks(author, viewer)
                && SocialState.within(store.social().circleRange(author), m.createTime);
    }

    /** The moment if the user sees it; else 500. */
    private Moment seen(Request req, int id) {
        Moment m = store.moments().moment(id);
        if (m == null || !sees(req.user, m)) throw ApiException.fail("动态不存在");
        return m;
    }

    /** MyFoundCricleBean of the moment as the viewer sees it. */
    private JSONObject json(Moment m, User viewer) {
        User author = store.user(m.memberId);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(m.id));
        o.put("uid", author.id);
        o.put("username", author.username);
        o.put("avatar", author.avatar);
        o.put("content", m.content);
        o.put("pics", m.pics.isEmpty() ? null : m.pics);
        o.put("activityId", m.activityId);
        o.put("activityInfo", activityInfo(m.activityId));
        o.put("createTime", m.createTime);
        o.put("isStar", m.stars.contains(viewer.id));
        o.put("starUsers", stars(m));
        o.put("commentList", comments(m));
        return o;
    }

    /** modulemember DynamicListBean: the moment as MyFoundCricleBean, with "" for no pictures. */
    private JSONObject dynamic(Moment m, User viewer) {
        JSONObject o = json(m, viewer);
        o.put("pics", m.pics);
        return o;
    }

    private JSONArray comments(Moment m) {
        JSONArray list = new JSONArray();
        for (MomentComment c : m.comments) {
            User from = store.user(c.memberId);
            User to = c.toUserId == null ? null : store.user(c.toUserId);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(c.id));
            o.put("fcmid", String.valueOf(m.id));
            o.put("uid", from.id);
            o.put("username", from.username);
            o.put("content", c.content);
            o.put("toUserId", to == null ? null : to.id);
            o.put("toUsername", to == null ? null : to.username);
            o.put("createTime", c.createTime);
            list.add(o);
        }
        return list;
    }

    /** [StarUsersBean] of the moment's likes. */
    private JSONArray stars(Moment m) {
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

    /** ActivityInfoBean of the linked task, or null. */
    private JSONObject activityInfo(String activityId) {
        Task t = activityId.isEmpty() ? null : store.task(Request.toInt(activityId, "activityId"));
        if (t == null) return null;
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(t.id));
        o.put("category", t.category);
        o.put("title", t.title);
        o.put("label", t.label);
        o.put("labelName", store.labelNames(t.label));
        o.put("activityPic", t.pics.isEmpty() ? "" : t.pics.split(",")[0]);
        o.put("people", String.valueOf(t.people));
        return o;
    }
}
