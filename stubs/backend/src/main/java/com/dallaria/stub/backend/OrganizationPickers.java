/* Stand-in for the app's REST backend: member-center organisation endpoints that the publish forms' audience and
   identity pickers call (issue 5): the user's organisations, and the members of one of them. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrganizationPickers {
    private final Store store;

    OrganizationPickers(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/organization/profile/org", this::mine);
        r.get("member-center/org/member/list/{orgId}", this::members);
    }

    /**
     * ProfileOrganizationListBean: {list: the approved organisations the user is a member of [{id, categoryIcon, name,
     * type}], currentOrgInfo: the user's main one {id, categoryIcon, name}, or null}.
     */
    private Object mine(Request req) {
        JSONArray list = new JSONArray();
        for (Organization o : store.organizations()) {
            if (o.auth != Organization.APPROVED || !o.isMember(req.user)) continue;
            JSONObject row = brief(o);
            row.put("type", o.type);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("currentOrgInfo", req.user.mainOrg == null ? null : brief(req.user.mainOrg));
        return data;
    }

    /** [OrgMemberListBean] of an organisation the user is a member of: id the membership's row id, memberId the user's id. */
    private Object members(Request req) {
        Organization o = store.organization(req.pathInt("orgId"));
        if (o == null || !o.isMember(req.user)) throw ApiException.fail("组织不存在");
        JSONArray rows = new JSONArray();
        for (OrgMember m : o.members.values()) {
            User u = store.user(m.userId);
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(m.id));
            row.put("memberId", m.userId);
            row.put("pid", o.id);
            row.put("username", u.username);
            row.put("avatar", u.avatar);
            row.put("sex", Request.toInt(u.sex, "sex"));
            row.put("positionName", "");
            row.put("roleIds", "");
            row.put("status", 1);
            row.put("createTime", m.joinTime);
            rows.add(row);
        }
        return rows;
    }

    private JSONObject brief(Organization o) {
        String icon = "";
        JSONArray categories = store.reference("orgCategories");
        for (int i = 0; i < categories.size(); i++) {
            if (categories.getJSONObject(i).getIntValue("id") == o.type) icon = categories.getJSONObject(i).getString("pic");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(o.id));
        row.put("categoryIcon", icon);
        row.put("name", o.name);
        return row;
    }
}
