/* Stand-in for the app's REST backend: member-center friend endpoints (friend groups, friends by group, friend
   applications and their answers, matching the phone's address book; a friend's card, note, group, moments permissions,
   deleting a friend; the blacklist). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Friends {
    private final Store store;

    Friends(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/friend/list", this::friendList);
        r.get("member-center/friend/group/group/list", this::groupList);
        r.get("member-center/friend/group/create/{groupName}", this::createGroup);
        r.put("member-center/friend/group/edit/group", this::renameGroup);
        r.delete("member-center/friend/group/delete/{id}", this::deleteGroup);
        r.put("member-center/friend/group/sort", this::sortGroups);
        r.get("member-center/friend/apply/add", this::apply);
        r.post("member-center/friend/address/book", this::addressBook);
        r.get("member-center/friend/agree/apply", this::answerApply);
        r.get("member-center/friend/user/card/{memberId}", this::card);
        r.put("member-center/friend/edit/note", this::editNote);
        r.get("member-center/friend/group/set/group", this::moveToGroup);
        r.get("member-center/friend/remove/{friendId}", this::remove);
        r.get("member-center/friend/privacy/{friend}", this::privacy);
        r.put("member-center/friend/watch", this::setWatch);
        r.put("member-center/friend/shield", this::setShield);
        r.get("member-center/friend/un/watch/list", req -> friendsWith(req, f -> f.watch == 0));
        r.get("member-center/friend/shield/list", req -> friendsWith(req, f -> f.shield == 0));
        r.get("member-center/friend/black/user/{friendId}", this::isBlocked);
        r.get("member-center/friend/black/add/{friendId}", this::block);
        r.get("member-center/friend/black/remove/{friendId}", this::unblock);
        r.get("member-center/friend/black/list", this::blacklist);
    }

    /** The user's groups (FriendGroupListBean: id as a string), each with its friendList (FriendUserListBean rows). */
    private Object friendList(Request req) {
        JSONArray list = new JSONArray();
        for (FriendGroup g : store.groupsOf(req.user)) {
            JSONArray friends = new JSONArray();
            for (Friendship f : store.friendsOf(req.user)) {
                if (f.groupId != g.id) continue;
                User friend = store.user(f.friendId);
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(f.id));
                o.put("friendId", friend.id);
                o.put("groupId", String.valueOf(g.shownId()));
                o.put("friendAlias", f.alias);
                o.put("username", friend.username);
                o.put("avatar", friend.avatar);
                o.put("phone", friend.mobile);
                friends.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(g.shownId()));
            o.put("name", g.name);
            o.put("memberId", g.memberId);
            o.put("friendList", friends);
            list.add(o);
        }
        return list;
    }

    /** The user's own groups (GroupListBean: id as a number), without the default one (the app lists it as id 0 itself). */
    private Object groupList(Request req) {
        JSONArray list = new JSONArray();
        for (FriendGroup g : store.groupsOf(req.user)) if (!g.isDefault) list.add(g.json());
        return list;
    }

    private Object createGroup(Request req) {
        return Reply.ok(store.createGroup(req.user, req.path("groupName").trim()).json(), "创建成功");
    }

    /** ?groupId&rename */
    private Object renameGroup(Request req) {
        store.renameGroup(req.user, req.queryInt("groupId"), req.needQuery("rename"));
        return Reply.ok(null, "修改成功");
    }

    private Object deleteGroup(Request req) {
        store.deleteGroup(req.user, req.pathInt("id"));
        return Reply.ok(null, "删除成功");
    }

    /** Body [{id, sort}, ...]: sets each listed group's sort; all must be the user's own. */
    private Object sortGroups(Request req) {
        JSONArray rows = req.array();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row == null || row.getInteger("id") == null || row.getInteger("sort") == null) {
                throw ApiException.fail("参数错误: [{id, sort}]");
            }
            store.groupOf(req.user, row.getIntValue("id"));
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            store.groupOf(req.user, row.getIntValue("id")).sort = row.getIntValue("sort");
        }
        return Reply.ok(null, "排序成功");
    }

    /** ?memberId&message: records a friend application from the user to memberId. */
    private Object apply(Request req) {
        User to = store.user(req.needQuery("memberId"));
        if (to == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        String message = req.query("message");
        store.addFriendApply(req.user, to, message == null ? "" : message);
        return Reply.ok(null, "申请已发送");
    }

    /**
     * Body: the phone's address book as a JSON object; every phone number found in it (as a key or a value,
     * also inside nested arrays and objects, e.g. {"phones":["138..."]} or {"张三":"138 0000 0000"}) is looked up.
     * Answers CommunicationBean rows {isFriend, id, avatar, username, mobile} for the numbers that belong to
     * users other than the caller.
     */
    private Object addressBook(Request req) {
        Set<String> mobiles = new LinkedHashSet<>();
        collectMobiles(req.json(), mobiles);
        JSONArray list = new JSONArray();
        for (String mobile : mobiles) {
            User u = store.userByMobile(mobile);
            if (u == null || u == req.user) continue;
            JSONObject o = new JSONObject(true);
            o.put("isFriend", store.areFriends(req.user, u));
            o.put("id", u.id);
            o.put("avatar", u.avatar);
            o.put("username", u.username);
            o.put("mobile", u.mobile);
            list.add(o);
        }
        return list;
    }

    // ---- answering applications ----

    /** ?applyId&isAgree: the asked user agrees (they become friends, in the IM too) or declines a pending application. */
    private Object answerApply(Request req) {
        int id = Request.toInt(req.needQuery("applyId"), "applyId");
        FriendApply a = null;
        for (FriendApply x : store.applies()) if (x.id == id) a = x;
        if (a == null || !a.friendId.equals(req.user.id)) throw ApiException.fail("申请不存在");
        if (a.status != FriendApply.PENDING) throw ApiException.fail("该申请已处理");
        boolean agree = Boolean.parseBoolean(req.needQuery("isAgree"));
        a.status = agree ? FriendApply.PASSED : FriendApply.DECLINED;
        a.updateTime = Store.now();
        if (agree) {
            User from = store.user(a.memberId);
            store.makeFriends(req.user, from);
            ImSync.friends(req.user, from);
        }
        return Reply.ok(null, agree ? "已同意" : "已拒绝");
    }

    // ---- one friend ----

    /** FriendInfoBean: the signed-in user's entry for the friend (groupId 0 is the default group, as the app lists it). */
    private Object card(Request req) {
        User friend = user(req.path("memberId"));
        Friendship f = friendship(req.user, friend);
        FriendGroup g = store.groupOf(req.user, f.groupId);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(f.id));
        o.put("userId", req.user.id);
        o.put("friendId", friend.id);
        o.put("friendAlias", f.alias);
        o.put("phone", f.phone.isEmpty() ? friend.mobile : f.phone);
        o.put("groupId", g.shownId());
        o.put("groupName", g.name);
        o.put("createTime", f.createTime);
        o.put("updateTime", f.createTime);
        return o;
    }

    /** Body {friendId, phone, tag (the note name)}. */
    private Object editNote(Request req) {
        Friendship f = friendship(req.user, user(req.need("friendId")));
        f.alias = req.need("tag");
        f.phone = req.str("phone");
        return Reply.ok(null, "修改成功");
    }

    /** ?userId (the friend)&toGroupId (0: the default group). */
    private Object moveToGroup(Request req) {
        Friendship f = friendship(req.user, user(req.needQuery("userId")));
        int to = req.queryInt("toGroupId");
        f.groupId = to == 0 ? store.defaultGroup(req.user).id : store.groupOf(req.user, to).id;
        return Reply.ok(null, "移动成功");
    }

    /** Ends the friendship both ways (in the IM too). */
    private Object remove(Request req) {
        User friend = user(req.path("friendId"));
        friendship(req.user, friend);
        store.removeFriends(req.user, friend);
        ImSync.unfriended(req.user, friend);
        return Reply.ok(null, "删除成功");
    }

    /** MemberUserPrivacyBean: watch (1: the friend sees my moments) and shield (1: I see theirs). */
    private Object privacy(Request req) {
        User friend = user(req.path("friend"));
        Friendship f = friendship(req.user, friend);
        JSONObject o = new JSONObject(true);
        o.put("id", f.id);
        o.put("userId", req.user.id);
        o.put("friendId", friend.id);
        o.put("friendAlias", f.alias);
        o.put("phone", f.phone);
        o.put("groupId", store.groupOf(req.user, f.groupId).shownId());
        o.put("watch", f.watch);
        o.put("shield", f.shield);
        o.put("createTime", f.createTime);
        o.put("updateTime", f.createTime);
        return o;
    }

    /** ?friendId&watch (0 or 1). */
    private Object setWatch(Request req) {
        friendship(req.user, user(req.needQuery("friendId"))).watch = zeroOrOne(req.queryInt("watch"));
        return Reply.ok(null, "设置成功");
    }

    /** ?friendId&shield (0 or 1). */
    private Object setShield(Request req) {
        friendship(req.user, user(req.needQuery("friendId"))).shield = zeroOrOne(req.queryInt("shield"));
        return Reply.ok(null, "设置成功");
    }

    /** [MemberUserInfoListBean]: the signed-in user's friends whose entry matches. */
    private Object friendsWith(Request req, java.util.function.Predicate<Friendship> which) {
        JSONArray list = new JSONArray();
        for (Friendship f : store.friendsOf(req.user)) {
            if (!which.test(f)) continue;
            User friend = store.user(f.friendId);
            JSONObject o = new JSONObject(true);
            o.put("id", f.id);
            o.put("userId", req.user.id);
            o.put("friendId", friend.id);
            o.put("groupId", store.groupOf(req.user, f.groupId).shownId());
            o.put("username", f.alias.isEmpty() ? friend.username : f.alias);
            o.put("avatar", friend.avatar);
            list.add(o);
        }
        return list;
    }

    // ---- the blacklist ----

    /** {isBlack}: whether the signed-in user blocked friendId. */
    private Object isBlocked(Request req) {
        JSONObject o = new JSONObject();
        o.put("isBlack", store.social().blocks(req.user, user(req.path("friendId"))));
        return o;
    }

    private Object block(Request req) {
        store.social().block(req.user, user(req.path("friendId")));
        return Reply.ok(null, "已加入黑名单");
    }

    private Object unblock(Request req) {
        store.social().unblock(req.user, user(req.path("friendId")));
        return Reply.ok(null, "已移出黑名单");
    }

    /** ?pageNum&pageSize: a page of the signed-in user's blacklist (UserBlackListBean), newest first. */
    private Object blacklist(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (SocialState.Block b : store.social().blocksOf(req.user)) {
            User u = store.user(b.targetId);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(b.id));
            o.put("userId", req.user.id);
            o.put("toUserId", u.id);
            o.put("username", u.username);
            o.put("avatar", u.avatar);
            o.put("level", null);
            o.put("createTime", b.createTime);
            o.put("updateTime", b.createTime);
            rows.add(o);
        }
        return Page.of(rows, req, row -> row);
    }

    // ---- helpers ----

    private User user(String id) {
        User u = store.user(id);
        if (u == null) throw new ApiException(ApiException.NO_USER, "用户不存在");
        return u;
    }

    /** owner's entry for friend; 500 "对方不是您的好友" when they are not friends. */
    private Friendship friendship(User owner, User friend) {
        Friendship f = store.friendship(owner, friend);
        if (f == null) throw ApiException.fail("对方不是您的好友");
        return f;
    }

    private static int zeroOrOne(int v) {
        if (v != 0 && v != 1) throw ApiException.fail("参数错误");
        return v;
    }

    private static void collectMobiles(Object value, Set<String> into) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                collectMobiles(String.valueOf(e.getKey()), into);
                collectMobiles(e.getValue(), into);
            }
        } else if (value instanceof Iterable) {
            for (Object v : (Iterable<?>) value) collectMobiles(v, into);
        } else if (value != null) {
            String digits = value.toString().replaceAll("[\\s\\-()+]", "");
            if (digits.startsWith("86") && digits.length() == 13) digits = digits.substring(2);
            if (digits.matches("1\\d{10}")) into.add(digits);
        }
    }
}
