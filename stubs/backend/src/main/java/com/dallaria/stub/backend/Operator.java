/* Stand-in for the app's REST backend: the platform's own side, which the app never calls (reviewing a new organisation,
   awarding medals of reference.json "medals", sending system notices). Routes under "operator/", open without a token,
   for curl while the device runs; a user is named by their id or mobile. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Operator {
    private final Store store;

    Operator(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("POST", "operator/organization/{id}/approve", Router.Access.OPEN, req -> review(req, Organization.APPROVED));
        r.add("POST", "operator/organization/{id}/refuse", Router.Access.OPEN, req -> review(req, Organization.REFUSED));
        r.add("POST", "operator/organization/{id}/medal/{medalId}", Router.Access.OPEN, this::awardOrgMedal);
        r.add("POST", "operator/user/{user}/medal/{medalId}", Router.Access.OPEN, this::awardUserMedal);
        r.add("POST", "operator/user/{user}/notice", Router.Access.OPEN, this::notice);
    }

    /** The organisation's review: approved ones are found, joined and followed; 我的组织 shows auth. */
    private Object review(Request req, int auth) {
        Organization o = org(req);
        o.auth = auth;
        o.updateTime = Store.now();
        JSONObject r = new JSONObject(true);
        r.put("id", o.id);
        r.put("auth", auth);
        return Reply.ok(r, auth == Organization.APPROVED ? "审核通过" : "审核未通过");
    }

    /** A row of the organisation's medal wall (MedalListBean: id the organisation's medal, pid the medal), not shown until chosen. */
    private Object awardOrgMedal(Request req) {
        Organization o = org(req);
        JSONObject m = medal(req);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(o.medals.size() + 1));
        r.put("pid", m.getString("id"));
        r.put("name", m.getString("name"));
        r.put("pic", m.getString("pic"));
        r.put("level", m.getIntValue("level"));
        r.put("sort", 0);
        r.put("show", false);
        o.medals.add(r);
        return Reply.ok(r, "已颁发");
    }

    private Object awardUserMedal(Request req) {
        User u = user(req);
        SocialState.UserMedal m = store.social().awardMedal(u, medal(req).getIntValue("id"));
        JSONObject r = new JSONObject(true);
        r.put("id", m.id);
        r.put("medalId", m.medalId);
        return Reply.ok(r, "已颁发");
    }

    /** Body {title, content}: a system notice (the 系统通知 list). */
    private Object notice(Request req) {
        Notice n = store.addNotice(user(req), 0, req.need("title"), req.str("content"));
        JSONObject r = new JSONObject(true);
        r.put("id", n.id);
        return Reply.ok(r, "已发送");
    }

    private Organization org(Request req) {
        Organization o = store.organization(req.pathInt("id"));
        if (o == null) throw ApiException.fail("组织不存在");
        return o;
    }

    private User user(Request req) {
        String s = req.path("user");
        User u = store.user(s) != null ? store.user(s) : store.userByMobile(s);
        if (u == null) throw ApiException.fail("用户不存在");
        return u;
    }

    private JSONObject medal(Request req) {
        JSONArray all = store.reference("medals");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("id").equals(req.path("medalId"))) return all.getJSONObject(i);
        }
        throw ApiException.fail("勋章不存在");
    }
}
