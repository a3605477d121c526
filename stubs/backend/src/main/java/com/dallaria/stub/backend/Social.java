/* Stand-in for the app's REST backend: a user's profile as others see it (preview, 发现 tasks), follows of users, fans,
   medals (a medal's details are in OrgManagement), the moments/发现 ranges. (The cover and the ranges are set through member-center/user/update, in Account; a
   tip to a user is in Rewards.) */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Social {
    /** A member's medals shown on the profile at most. */
    static final int SHOWN_MEDALS = 5;

    private final Store store;

    Social(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/user/preview/{memberId}", this::preview);
        r.get("member-center/user/privacy/time", this::ranges);
        r.put("member-center/fans/follow/{memberId}", this::follow);
        r.delete("member-center/fans/unfollow/{memberId}", this::unfollow);
        r.get("member-center/fans/list", this::fans);
        r.get("member-center/fans/my/watch", this::following);
        r.get("member-center/medal/user/wall", this::medalWall);
        r.get("member-center/medal/user/short/wall", this::shownMedals);
        r.get("member-center/medal/user/wall/count/{userId}", this::medalCount);
        r.post("member-center/medal/user/sort", this::showMedals);
        r.get("activity-center/task/user/preview/found", this::foundTasks);
    }

    // ---- profile ----

    /** UserPreviewBean of memberId as the signed-in user sees it. */
    private Object preview(Request req) {
        User u = user(req.path("memberId"));
        SocialState s = store.social();
        JSONObject o = new JSONObject(true);
        o.put("isFollow", s.follows(req.user, u));
        int stars = 0;
        for (Moment m : store.moments().all()) if (m.memberId.equals(u.id)) stars += m.stars.size();
        o.put("starCount", stars);
        o.put("fansCount", s.fansOf(u).size());
        o.put("id", u.id);
        o.put("avatar", u.avatar);
        o.put("username", u.username);
        o.put("watchCount", s.followedBy(u).size());
        o.put("level", 1);
        o.put("slogan", u.slogan);
        o.put("score", null);
        o.put("exp", 0);
        o.put("backgroundImg", s.cover(u));
        return o;
    }

    /** {circle, found}: the signed-in user's moments and 发现 ranges. */
    private Object ranges(Request req) {
        JSONObject o = new JSONObject(true);
        o.put("circle", store.social().circleRange(req.user));
        o.put("found", store.social().foundRange(req.user));
        return o;
    }

    /**
     * ?memberId&pageNum&pageSize: a page of the tasks and activities memberId published (TaskFoundListBean), newest
     * first; others see those within memberId's 发现 range.
     */
    private Object foundTasks(Request req) {
        User u = user(req.needQuery("memberId"));
        int range = u == req.user ? SocialState.RANGE_ALL : store.social().foundRange(u);
        List<JSONObject> rows = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (t.creatorUserId.equals(u.id) && t.paid && SocialState.within(range, t.createTime)) {
                rows.add(t.listJson(u, store.labelNames(t.label), store.organizationOf(t)));
            }
        }
        return Page.of(rows, req, row -> row);
    }

    // ---- follows ----

    private Object follow(Request req) {
        User u = user(req.path("memberId"));
        if (store.social().blocks(u, req.user)) throw ApiException.fail("对方已将您拉黑");
        store.social().follow(req.user, u);
        return Reply.ok(null, "关注成功");
    }

    private Object unfollow(Request req) {
        store.social().unfollow(req.user, user(req.path("memberId")));
        return Reply.ok(null, "已取消关注");
    }

    /** ?memberId&pageNum&pageSize: memberId's fans (UserFansBean: memberId the fan; status 1 when followed back, else 0). */
    private Object fans(Request req) {
        User u = user(req.needQuery("memberId"));
        List<JSONObject> rows = new ArrayList<>();
        for (SocialState.Follow f : store.social().fansOf(u)) {
            User fan = store.user(f.memberId);
            rows.add(fanRow(f, fan, u, fan, store.social().follows(u, fan) ? 1 : 0));
        }
        return Page.of(rows, req, row -> row);
    }

    /** ?memberId&pageNum&pageSize: whom memberId follows (UserFansBean: followUser the followed; status 1 when they follow back, else 0). */
    private Object following(Request req) {
        User u = user(req.needQuery("memberId"));
        List<JSONObject> rows = new ArrayList<>();
        for (SocialState.Follow f : store.social().followedBy(u)) {
            User followed = store.user(f.target);
            rows.add(fanRow(f, u, followed, followed, store.social().follows(followed, u) ? 1 : 0));
        }
        return Page.of(rows, req, row -> row);
    }

    /** A UserFansBean row: fan follows followed; the avatar and name are those of shown (the other side of the list's owner). */
    private static JSONObject fanRow(SocialState.Follow f, User fan, User followed, User shown, int status) {
        JSONObject o = new JSONObject(true);
        o.put("id", f.id);
        o.put("memberId", fan.id);
        o.put("followUser", followed.id);
        o.put("username", shown.username);
        o.put("avatar", shown.avatar);
        o.put("createTime", f.createTime);
        o.put("status", status);
        return o;
    }

    // ---- medals ----

    /** ?memberId: all of memberId's medals (MedalListBean: id the member's medal, pid the medal). */
    private Object medalWall(Request req) {
        JSONArray list = new JSONArray();
        for (SocialState.UserMedal m : store.social().medalsOf(user(req.needQuery("memberId")))) list.add(medalRow(m));
        return list;
    }

    /** ?memberId: the medals memberId shows on the profile, by their sort. */
    private Object shownMedals(Request req) {
        List<SocialState.UserMedal> shown = new ArrayList<>();
        for (SocialState.UserMedal m : store.social().medalsOf(user(req.needQuery("memberId")))) if (m.sort > 0) shown.add(m);
        shown.sort(Comparator.comparingInt(m -> m.sort));
        JSONArray list = new JSONArray();
        for (SocialState.UserMedal m : shown) list.add(medalRow(m));
        return list;
    }

    /** {all: the medals there are, count: the medals userId has}. */
    private Object medalCount(Request req) {
        JSONObject o = new JSONObject(true);
        o.put("all", store.reference("medals").size());
        o.put("count", store.social().medalsOf(user(req.path("userId"))).size());
        return o;
    }

    /** Body {sortList: [{id (the member's medal), sort}]}: shows those (at most 5) in that order, and no others. */
    private Object showMedals(Request req) {
        JSONArray rows = req.json().getJSONArray("sortList");
        if (rows == null) throw ApiException.fail("缺少参数: sortList");
        if (rows.size() > SHOWN_MEDALS) throw ApiException.fail("最多只能设置5个勋章");
        List<SocialState.UserMedal> mine = store.social().medalsOf(req.user);
        int[] sorts = new int[mine.size()];
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            int id = Request.toInt(row.getString("id"), "id");
            int at = -1;
            for (int j = 0; j < mine.size(); j++) if (mine.get(j).id == id) at = j;
            if (at < 0) throw ApiException.fail("勋章不存在");
            sorts[at] = Math.max(1, row.getIntValue("sort"));
        }
        for (int j = 0; j < mine.size(); j++) mine.get(j).sort = sorts[j];
        return Reply.ok(null, "设置成功");
    }

    private JSONObject medalRow(SocialState.UserMedal um) {
        JSONObject m = medal(um.medalId);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(um.id));
        o.put("pid", String.valueOf(um.medalId));
        o.put("name", m == null ? "" : m.getString("name"));
        o.put("pic", m == null ? "" : m.getString("pic"));
        o.put("content", m == null ? "" : m.getString("content"));
        o.put("level", m == null ? null : m.getInteger("level"));
        o.put("labelId", m == null ? "" : String.valueOf(m.getIntValue("labelId")));
        o.put("sort", um.sort);
        o.put("status", "1");
        o.put("createtime", um.createTime);
        return o;
    }

    private JSONObject medal(int id) {
        JSONArray all = store.reference("medals");
        for (int i = 0; i < all.size(); i++) if (all.getJSONObject(i).getIntValue("id") == id) return all.getJSONObject(i);
        return null;
    }

    // ---- helpers ----

    private User user(String id) {
        User u = store.user(id);
        if (u == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        return u;
    }

}
