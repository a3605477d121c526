/* Stand-in for the app's REST backend: member-center organisation endpoints that the publish forms' audience pickers
   call (the user's organisations, an organisation's members). Minimal (issue 5); the organisation module may extend it. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Organizations {
    private final Store store;

    Organizations(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/organization/profile/org", this::mine);
        r.get("member-center/org/member/list/{orgId}", this::members);
    }

    /** ProfileOrganizationListBean: {list: the user's organisations [{id, categoryIcon, name, type}], currentOrgInfo: the first, or null}. */
    private Object mine(Request req) {
        List<Organization> orgs = store.organizationsOf(req.user);
        JSONArray list = new JSONArray();
        for (Organization o : orgs) {
            JSONObject row = brief(o);
            row.put("type", o.type);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("currentOrgInfo", orgs.isEmpty() ? null : brief(orgs.get(0)));
        return data;
    }

    /** [OrgMemberListBean] of an organisation the user belongs to. */
    private Object members(Request req) {
        Organization o = store.organization(req.path("orgId"));
        if (o == null || o.member(req.user.id) == null) throw ApiException.fail("组织不存在");
        JSONArray rows = new JSONArray();
        for (Organization.Member m : o.members) {
            User u = store.user(m.memberId);
            JSONObject row = new JSONObject(true);
            row.put("id", m.id);
            row.put("memberId", m.memberId);
            row.put("pid", Integer.valueOf(o.id));
            row.put("username", u.username);
            row.put("avatar", u.avatar);
            row.put("sex", Request.toInt(u.sex, "sex"));
            row.put("positionName", m.positionName);
            row.put("roleIds", "");
            row.put("status", 1);
            row.put("createTime", m.createTime);
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject brief(Organization o) {
        JSONObject row = new JSONObject(true);
        row.put("id", o.id);
        row.put("categoryIcon", o.categoryIcon);
        row.put("name", o.name);
        return row;
    }
}
