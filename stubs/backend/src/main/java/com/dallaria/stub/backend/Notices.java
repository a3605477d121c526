/* Stand-in for the app's REST backend: system-notice-center endpoints (unread notice count, read all, app version; the
   notification centre's menu, the notice lists by type, the followed-notices feed, friend applications; the
   organisation notices are in Organizations). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Notices {
    private final Store store;

    Notices(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("system-notice-center/notice/home/count", this::count);
        r.get("system-notice-center/notice/clear/all/unread", this::clearAll);
        r.get("system-notice-center/app/ano/update/version/{platform}", this::version);
        r.get("system-notice-center/notice/all/menu", this::menu);
        r.get("system-notice-center/notice/list", this::list);
        r.get("system-notice-center/notice/subscribe/list", this::followed);
        r.get("system-notice-center/friend/list", this::applies);
    }

    /** {count}: what the notification centre's menu shows as unread (the home tab's badge). */
    private Object count(Request req) {
        int count = 0;
        for (Object row : menu(req)) count += ((JSONObject) row).getIntValue("count");
        JSONObject o = new JSONObject();
        o.put("count", count);
        return o;
    }

    private Object clearAll(Request req) {
        store.readAllNotices(req.user);
        return Reply.ok(null, "已全部标为已读");
    }

    /**
     * The newest entry of reference.json "appVersions" for the platform
     * ({platform, versionCode, versionName, url, content, force}), or null when there is none.
     */
    private Object version(Request req) {
        int platform = req.pathInt("platform");
        JSONObject newest = null;
        JSONArray versions = store.reference("appVersions");
        for (int i = 0; i < versions.size(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getIntValue("platform") != platform) continue;
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) newest = v;
        }
        return Reply.ok(newest, newest == null ? "已是最新版本" : "有新版本");
    }

    // ---- the notification centre ----

    /** Menu types (CatConst.NotificationType) and the notice categories of the notice lists (their ?type). */
    private static final int MENU_SYSTEM = 1, MENU_ACTIVITY = 2, MENU_TASK = 3, MENU_ORG = 4, MENU_AUDIT = 5, MENU_FRIEND = 6,
            MENU_FOLLOWED = 7;
    private static final int SYSTEM = 0, ACTIVITY = 1, TASK = 2;

    /** [SystemMenuBean]: each kind of notice with its unread count and its newest one (lastNotice). */
    private JSONArray menu(Request req) {
        User u = req.user;
        JSONArray menu = new JSONArray();
        menu.add(noticeMenu(u, MENU_SYSTEM, "系统通知", SYSTEM));
        menu.add(noticeMenu(u, MENU_ACTIVITY, "活动通知", ACTIVITY));
        menu.add(noticeMenu(u, MENU_TASK, "任务通知", TASK));

        int requests = 0;
        OrgJoinApply lastRequest = null;
        for (Organization o : store.organizations()) {
            if (!o.manages(u)) continue;
            for (OrgJoinApply a : o.applies) {
                if (a.status == OrgJoinApply.PENDING) requests++;
                if (lastRequest == null || a.updateTime.compareTo(lastRequest.updateTime) >= 0) lastRequest = a;
            }
        }
        menu.add(menuRow(MENU_ORG, "组织通知", requests, lastRequest == null ? null
                : last(String.valueOf(lastRequest.id), "入驻申请", lastRequest.message, lastRequest.updateTime)));
        int waiting = 0;
        TaskApply lastWaiting = null;
        for (TaskApply a : Audits.applies(store, u, null)) {
            if (a.status != TaskApply.PENDING) continue;
            if (waiting++ == 0) lastWaiting = a;
        }
        menu.add(menuRow(MENU_AUDIT, "待审核", waiting, lastWaiting == null ? null
                : last(String.valueOf(lastWaiting.id), "待审核", store.task(lastWaiting.taskId).title, lastWaiting.createTime)));

        int pending = 0;
        FriendApply lastApply = null;
        for (FriendApply a : store.applies()) {
            if (!a.friendId.equals(u.id)) continue;
            if (a.status == FriendApply.PENDING) pending++;
            lastApply = a;
        }
        menu.add(menuRow(MENU_FRIEND, "好友通知", pending, lastApply == null ? null
                : last(String.valueOf(lastApply.id), "好友申请", lastApply.message, lastApply.updateTime)));

        List<JSONObject> feed = followedFeed(u);
        String read = store.social().followedNoticesRead(u);
        int fresh = 0;
        for (JSONObject n : feed) if (n.getString("createTime").compareTo(read) > 0) fresh++;
        menu.add(menuRow(MENU_FOLLOWED, "关注通知", fresh, feed.isEmpty() ? null
                : last(feed.get(0).getString("id"), feed.get(0).getString("title"), feed.get(0).getString("content"),
                feed.get(0).getString("createTime"))));
        return menu;
    }

    private JSONObject noticeMenu(User u, int type, String title, int category) {
        int unread = 0;
        Notice newest = null;
        for (Notice n : store.noticesOf(u)) {
            if (n.category != category) continue;
            if (!n.read) unread++;
            newest = n;
        }
        return menuRow(type, title, unread, newest == null ? null
                : last(String.valueOf(newest.id), newest.title, newest.content, newest.createTime));
    }

    private static JSONObject menuRow(int type, String title, int count, JSONObject lastNotice) {
        JSONObject o = new JSONObject(true);
        o.put("id", type);
        o.put("type", type);
        o.put("title", title);
        o.put("icon", "");
        o.put("sort", String.valueOf(type));
        o.put("status", 1);
        o.put("count", count);
        o.put("lastNotice", lastNotice);
        return o;
    }

    private static JSONObject last(String id, String title, String content, String createTime) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("title", title);
        o.put("content", content);
        o.put("type", "");
        o.put("createTime", createTime);
        return o;
    }

    /** ?pageNum&pageSize&type (0 system, 1 activity, 2 task): a page of the user's notices of that type, newest first; they are read now. */
    private Object list(Request req) {
        int type = req.queryInt("type");
        List<Notice> mine = store.noticesOf(req.user);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Notice n = mine.get(i);
            if (n.category != type) continue;
            n.read = true;
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(n.id));
            o.put("memberId", n.memberId);
            o.put("type", n.category);
            o.put("category", n.category);
            o.put("title", n.title);
            o.put("content", n.content);
            o.put("message", n.content);
            o.put("taskId", n.taskId);
            o.put("createTime", n.createTime);
            rows.add(o);
        }
        return Page.of(rows, req, row -> row);
    }

    /** ?pageNum&pageSize: the followed-notices feed (the tasks and activities of the users and organisations the user follows); it is read now. */
    private Object followed(Request req) {
        List<JSONObject> feed = followedFeed(req.user);
        store.social().readFollowedNotices(req.user);
        return Page.of(feed, req, row -> row);
    }

    /** NoticeListBean rows, newest first, of the listed tasks published by users or organisations u follows. */
    private List<JSONObject> followedFeed(User u) {
        List<JSONObject> rows = new ArrayList<>();
        for (Task t : store.tasks()) {
            if (!t.paid) continue;
            User creator = store.user(t.creatorUserId);
            Organization org = null;
            for (Organization o : store.organizations()) if (String.valueOf(o.id).equals(t.creatorOrganizationId)) org = o;
            boolean followed = org != null ? org.watchers.contains(u.id) : creator != null && store.social().follows(u, creator);
            if (!followed) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(t.id));
            o.put("taskId", String.valueOf(t.id));
            o.put("category", t.category);
            o.put("type", 9);
            o.put("title", t.title);
            o.put("content", t.content);
            o.put("message", t.content);
            o.put("memberId", t.creatorUserId);
            o.put("username", creator == null ? "" : creator.username);
            o.put("avatar", creator == null ? "" : creator.avatar);
            o.put("pic", t.pics);
            if (org == null) {
                o.put("org", null);
            } else {
                JSONObject oj = new JSONObject(true);
                oj.put("id", org.id);
                oj.put("name", org.name);
                oj.put("logo", org.logo);
                o.put("org", oj);
            }
            o.put("createTime", t.createTime);
            rows.add(o);
        }
        return rows;
    }

    /** ?pageNum&pageSize: the friend applications to the user (FriendMessageListBean: friendId is the applicant), newest first. */
    private Object applies(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (FriendApply a : store.applies()) {
            if (!a.friendId.equals(req.user.id)) continue;
            User from = store.user(a.memberId);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(a.id));
            o.put("friendId", from.id);
            o.put("memberId", req.user.id);
            o.put("username", from.username);
            o.put("avatar", from.avatar);
            o.put("message", a.message);
            o.put("status", a.status);
            o.put("createTime", a.createTime);
            o.put("updateTime", a.updateTime);
            rows.add(0, o);
        }
        return Page.of(rows, req, row -> row);
    }
}
