/* Stand-in for the app's REST backend: organisation endpoints (categories and regions for the create form, creating,
   my organisations and the main one, search, details, follows, join applications and their review in the organisation
   notices, shown medals, the organisation's tasks and activities). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Organizations {
    private final Store store;

    Organizations(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/org/category/list", req -> store.reference("orgCategories"));
        r.get("member-center/area/amap/list", req -> store.reference("regions"));
        r.post("member-center/organization/create", this::create);
        r.get("member-center/organization/my/org", this::mine);
        r.get("member-center/organization/switch/org", this::switchMain);
        r.get("member-center/organization/search", this::search);
        r.get("member-center/organization/info/{id}", this::info);
        r.get("member-center/organization/contains/user/{orgId}", this::contains);
        r.put("member-center/organization/watch/{id}", this::watch);
        r.delete("member-center/organization/un/watch/{id}", this::unwatch);
        r.get("member-center/organization/watch/list", this::watchList);
        r.get("member-center/org/member/apply", this::apply);
        r.get("member-center/org/member/agree/join", this::review);
        r.get("member-center/medal/org/short/wall", this::shownMedals);
        r.get("system-notice-center/notice/org/list", this::notices);
        r.get("system-notice-center/notice/org/record", this::records);
        r.get("activity-center/task/org/history/list", this::tasks);
    }

    /**
     * Body {name, type (category id), logo, head, idCard, province, citycode, district, address, labels ("3,7"),
     * institutionName, reviewAudit, idCardFrontPic, idCardReversePic, handIdCardPic, businessLicensePic,
     * otherAttachmentPic}: a new organisation of the user, waiting for review; it is their main one if they had none.
     * Answers it as OrganizationListBean.
     */
    private Object create(Request req) {
        JSONObject b = req.json();
        String name = req.need("name");
        for (Organization o : store.organizations()) {
            if (o.name.equals(name)) throw ApiException.fail("组织名称已存在");
        }
        int type = intOf(b, "type");
        if (category(type) == null) throw ApiException.fail("参数错误: type");
        int province = intOf(b, "province");
        int citycode = intOf(b, "citycode");
        int district = intOf(b, "district");
        if (regionNames(province, citycode, district) == null) throw ApiException.fail("请选择地区");
        Organization o = store.addOrganization(req.user, name, type);
        o.logo = req.need("logo");
        o.head = req.need("head");
        o.idCard = req.need("idCard");
        o.province = province;
        o.citycode = citycode;
        o.district = district;
        o.address = req.str("address");
        o.labels = req.str("labels");
        o.institutionName = req.str("institutionName");
        o.reviewAudit = b.getIntValue("reviewAudit");
        o.idCardFrontPic = req.need("idCardFrontPic");
        o.idCardReversePic = req.need("idCardReversePic");
        o.handIdCardPic = req.need("handIdCardPic");
        o.businessLicensePic = req.str("businessLicensePic");
        o.otherAttachmentPic = req.str("otherAttachmentPic");
        if (req.user.mainOrg == null) req.user.mainOrg = o;
        return Reply.ok(listBean(o, req.user), "创建成功, 等待审核");
    }

    /** [MyOrganizationBean]: the organisations the user belongs to (owned or joined), oldest first. */
    private Object mine(Request req) {
        JSONArray rows = new JSONArray();
        for (Organization o : store.organizations()) {
            if (!o.isMember(req.user)) continue;
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(o.id));
            r.put("name", o.name);
            r.put("type", o.type);
            r.put("logo", o.logo);
            r.put("categoryIcon", categoryIcon(o));
            r.put("owner", Integer.parseInt(o.ownerId));
            r.put("auth", o.auth);
            r.put("status", o.auth);
            r.put("reviewAudit", o.reviewAudit);
            r.put("province", o.province);
            r.put("citycode", o.citycode);
            r.put("district", o.district);
            r.put("address", o.address);
            r.put("labels", o.labels);
            r.put("labelArr", store.labelNames(o.labels));
            r.put("institutionName", o.institutionName);
            r.put("createTime", o.createTime);
            r.put("updateTime", o.updateTime);
            if (o.manages(req.user)) {   // what was submitted for the review, to its owner only
                r.put("head", o.head);
                r.put("idCard", o.idCard);
                r.put("idCardFrontPic", o.idCardFrontPic);
                r.put("idCardReversePic", o.idCardReversePic);
                r.put("handIdCardPic", o.handIdCardPic);
                r.put("businessLicensePic", o.businessLicensePic);
                r.put("otherAttachmentPic", o.otherAttachmentPic);
            }
            rows.add(r);
        }
        return rows;
    }

    /** ?orgId=: makes one of the user's organisations their main one. */
    private Object switchMain(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        if (!o.isMember(req.user)) throw ApiException.fail("您不是该组织成员");
        req.user.mainOrg = o;
        return Reply.ok(null, "切换成功");
    }

    /** ?keywords=: [OrganizationListBean] of the reviewed organisations whose name contains it or whose id is it. */
    private Object search(Request req) {
        String k = req.needQuery("keywords");
        JSONArray rows = new JSONArray();
        for (Organization o : store.organizations()) {
            if (o.auth != Organization.APPROVED) continue;
            if (o.name.contains(k) || String.valueOf(o.id).equals(k)) rows.add(listBean(o, req.user));
        }
        return rows;
    }

    /** OrganizationListBean, with isWatch for the user. */
    private Object info(Request req) {
        return listBean(store.organization(req.path("id")), req.user);
    }

    /** {inOrg}: whether the user is a member. */
    private Object contains(Request req) {
        JSONObject o = new JSONObject();
        o.put("inOrg", store.organization(req.path("orgId")).isMember(req.user));
        return o;
    }

    private Object watch(Request req) {
        store.organization(req.path("id")).watchers.add(req.user.id);
        return Reply.ok(null, "关注成功");
    }

    private Object unwatch(Request req) {
        store.organization(req.path("id")).watchers.remove(req.user.id);
        return Reply.ok(null, "已取消关注");
    }

    /** ?memberId&pageNum&pageSize: a page of MemberFollowOrgBean, the organisations that user follows (status: the asker follows it too). */
    private Object watchList(Request req) {
        String memberId = req.query("memberId");
        User of = memberId == null || memberId.trim().isEmpty() ? req.user : store.user(memberId.trim());
        if (of == null) throw ApiException.fail("用户不存在");
        JSONArray rows = new JSONArray();
        for (Organization o : store.organizations()) {
            if (!o.watchers.contains(of.id)) continue;
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(o.id));
            r.put("owner", o.ownerId);
            r.put("auth", o.auth);
            r.put("createTime", o.createTime);
            r.put("name", o.name);
            r.put("logo", o.logo);
            r.put("type", o.type);
            r.put("pics", "");
            r.put("status", o.watchers.contains(req.user.id));
            rows.add(r);
        }
        return Page.of(rows, req, row -> row);
    }

    /** ?message&orgId: the user applies to join a reviewed organisation; its owner sees it in the organisation notices. */
    private Object apply(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        if (o.manages(req.user)) throw ApiException.fail("你不能向自己创建的组织发送申请");
        if (o.isMember(req.user)) throw ApiException.fail("您已是该组织成员");
        if (o.auth != Organization.APPROVED) throw ApiException.fail("该组织尚未通过审核");
        String message = req.query("message");
        store.addOrgJoinApply(o, req.user, message == null ? "" : message.trim());
        return Reply.ok(null, "申请已发送");
    }

    /** ?agree&auditId: the organisation's owner agrees to or refuses a waiting application. */
    private Object review(Request req) {
        OrgJoinApply a = store.orgJoinApply(Request.toInt(req.needQuery("auditId"), "auditId"));
        Organization o = a == null ? null : store.organization(a.orgId);
        if (o == null) throw ApiException.fail("申请不存在");
        if (!o.manages(req.user)) throw ApiException.fail("无权审核");
        if (a.status != OrgJoinApply.PENDING) throw ApiException.fail("该申请已处理");
        boolean agree = Boolean.parseBoolean(req.needQuery("agree"));
        a.status = agree ? OrgJoinApply.AGREED : OrgJoinApply.REFUSED;
        a.updateTime = Store.now();
        User applicant = store.user(a.memberId);
        if (agree && applicant != null) store.addOrgMember(o, applicant);
        return Reply.ok(null, agree ? "已同意" : "已拒绝");
    }

    /** ?orgId: [MedalListBean] the organisation shows, by sort. */
    private Object shownMedals(Request req) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject m : store.organization(req.needQuery("orgId")).medals) if (m.getBooleanValue("show")) shown.add(m);
        shown.sort(Comparator.comparingInt(m -> m.getIntValue("sort")));
        JSONArray rows = new JSONArray();
        rows.addAll(shown);
        return rows;
    }

    /**
     * [OrganizationNoticeBean]: one row per organisation the user manages that has join applications, newest
     * application first; count is the number waiting for review, lastContent the newest one.
     */
    private Object notices(Request req) {
        List<Organization> orgs = new ArrayList<>();
        Map<Organization, OrgJoinApply> newest = new HashMap<>();
        for (Organization o : store.organizations()) {
            if (!o.manages(req.user) || o.applies.isEmpty()) continue;
            OrgJoinApply last = o.applies.get(0);
            for (OrgJoinApply a : o.applies) if (a.updateTime.compareTo(last.updateTime) >= 0) last = a;
            orgs.add(o);
            newest.put(o, last);
        }
        orgs.sort(Comparator.comparing((Organization o) -> newest.get(o).updateTime).reversed());
        JSONArray rows = new JSONArray();
        for (Organization o : orgs) {
            OrgJoinApply last = newest.get(o);
            User applicant = store.user(last.memberId);
            int waiting = 0;
            for (OrgJoinApply a : o.applies) if (a.status == OrgJoinApply.PENDING) waiting++;
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(o.id));
            r.put("owner", Integer.parseInt(o.ownerId));
            r.put("head", o.head);
            r.put("name", o.name);
            r.put("logo", o.logo);
            r.put("type", o.type);
            r.put("status", o.auth);
            r.put("count", waiting);
            r.put("lastContent", (applicant == null ? "" : applicant.username) + "申请加入: " + last.message);
            r.put("createTime", last.updateTime.replace(' ', 'T'));
            rows.add(r);
        }
        return rows;
    }

    /** ?orgId&pageNum&pageSize: a page of OrganizationAuditListBean, the organisation's join applications, newest first. */
    private Object records(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        if (!o.manages(req.user)) throw ApiException.fail("无权查看");
        JSONArray rows = new JSONArray();
        for (int i = o.applies.size() - 1; i >= 0; i--) {
            OrgJoinApply a = o.applies.get(i);
            User applicant = store.user(a.memberId);
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(a.id));
            r.put("orgMemberAuditId", String.valueOf(a.id));
            r.put("orgId", String.valueOf(o.id));
            r.put("memberId", a.memberId);
            r.put("toMemberId", o.ownerId);
            r.put("content", a.message);
            r.put("status", a.status);
            r.put("username", applicant == null ? "" : applicant.username);
            r.put("avatar", applicant == null ? "" : applicant.avatar);
            r.put("type", 1);
            rows.add(r);
        }
        return Page.of(rows, req, row -> row);
    }

    /** ?oid&pageNum&pageSize: a page of TaskFoundListBean, the paid tasks and activities published for the organisation, newest first. */
    private Object tasks(Request req) {
        String oid = req.needQuery("oid");
        JSONArray rows = new JSONArray();
        for (Task t : store.tasks()) {
            if (t.paid && t.creatorOrganizationId.equals(oid)) rows.add(t.listJson(store.user(t.creatorUserId), store.labelNames(t.label), store.organizationOf(t)));
        }
        return Page.of(rows, req, row -> row);
    }

    // ---- helpers ----

    /** OrganizationListBean as others see it. */
    private JSONObject listBean(Organization o, User viewer) {
        User owner = store.user(o.ownerId);
        JSONObject c = category(o.type);
        String[] region = regionNames(o.province, o.citycode, o.district);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(o.id));
        r.put("name", o.name);
        r.put("type", o.type);
        r.put("typeName", c == null ? "" : c.getString("name"));
        r.put("categoryIcon", categoryIcon(o));
        r.put("logo", o.logo);
        r.put("owner", o.ownerId);
        r.put("ownerName", owner == null ? "" : owner.username);
        r.put("avatar", owner == null ? "" : owner.avatar);
        r.put("head", o.head);
        r.put("province", String.valueOf(o.province));
        r.put("citycode", String.valueOf(o.citycode));
        r.put("district", String.valueOf(o.district));
        r.put("provinceStr", region == null ? "" : region[0]);
        r.put("cityStr", region == null ? "" : region[1]);
        r.put("districtStr", region == null ? "" : region[2]);
        r.put("address", o.address);
        r.put("labels", o.labels);
        r.put("labelArr", store.labelNames(o.labels));
        r.put("institutionName", o.institutionName);
        r.put("status", o.auth);
        r.put("pics", "");
        r.put("isWatch", viewer != null && o.watchers.contains(viewer.id));
        r.put("createTime", o.createTime);
        r.put("description", o.description);
        return r;
    }

    private JSONObject category(int type) {
        JSONArray all = store.reference("orgCategories");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("id") == type) return all.getJSONObject(i);
        }
        return null;
    }

    private String categoryIcon(Organization o) {
        JSONObject c = category(o.type);
        return c == null ? "" : c.getString("pic");
    }

    /** [province, city, district] names when the ids are a province, one of its cities and one of that city's districts; else null. */
    private String[] regionNames(int province, int city, int district) {
        JSONObject p = byId(store.reference("regions"), province);
        JSONObject c = p == null ? null : byId(p.getJSONArray("subAreas"), city);
        JSONObject d = c == null ? null : byId(c.getJSONArray("subAreas"), district);
        return d == null ? null : new String[]{p.getString("name"), c.getString("name"), d.getString("name")};
    }

    private static JSONObject byId(JSONArray list, int id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("id") == id) return list.getJSONObject(i);
        }
        return null;
    }

    /** A whole-number body field (number or numeric string); 500 when absent or not a number. */
    private static int intOf(JSONObject b, String name) {
        Object v = b.get(name);
        if (v == null) throw ApiException.fail("缺少参数: " + name);
        if (v instanceof Number) return ((Number) v).intValue();
        return Request.toInt(v.toString(), name);
    }
}
