/* Stand-in for the app's REST backend: member-center friend endpoints (friend groups, friends by group, friend
   applications, matching the phone's address book). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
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
                o.put("groupId", String.valueOf(g.id));
                o.put("friendAlias", f.alias);
                o.put("username", friend.username);
                o.put("avatar", friend.avatar);
                o.put("phone", friend.mobile);
                friends.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(g.id));
            o.put("name", g.name);
            o.put("memberId", g.memberId);
            o.put("friendList", friends);
            list.add(o);
        }
        return list;
    }

    /** The user's groups (GroupListBean: id as a number). */
    private Object groupList(Request req) {
        JSONArray list = new JSONArray();
        for (FriendGroup g : store.groupsOf(req.user)) list.add(g.json());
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
