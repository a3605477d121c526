/* Stand-in for the app's REST backend: an organisation (POST member-center/organization/create) with its members,
   followers, join applications and shown medals (held by Store; change it only while holding the Store's lock). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Organization {
    /** auth, the platform's review of a new organisation ("待审核" in the app while PENDING). */
    public static final int PENDING = 0;
    public static final int APPROVED = 1;
    public static final int REFUSED = 2;

    public final int id;
    /** The creator's user id; the owner manages the organisation (reviews join applications). */
    public final String ownerId;
    public String name;
    /** The category id of reference.json "orgCategories" (CatConst.TissueTypes code). */
    public int type;
    public String logo = "";
    /** The person in charge and their ID card number. */
    public String head = "";
    public String idCard = "";
    /** Region ids of reference.json "regions". */
    public int province;
    public int citycode;
    public int district;
    public String address = "";
    /** Label ids, "3,7". */
    public String labels = "";
    /** The school of a school club. */
    public String institutionName = "";
    /** 1 social club, 2 school club, 0 other types (as the create form sends it). */
    public int reviewAudit;
    public String idCardFrontPic = "";
    public String idCardReversePic = "";
    public String handIdCardPic = "";
    public String businessLicensePic = "";
    public String otherAttachmentPic = "";
    /** The introduction, or null (the details page then says "暂无该组织介绍"). */
    public String description;
    public int auth = PENDING;
    public final String createTime;
    public String updateTime;
    /** Members by user id, the owner first. Departments and roles hang on the members and the organisation. */
    public final Map<String, OrgMember> members = new LinkedHashMap<>();
    /** Ids of the users who follow it. */
    public final Set<String> watchers = new LinkedHashSet<>();
    /** Join applications, oldest first. */
    public final List<OrgJoinApply> applies = new ArrayList<>();
    /** Medals it holds, as modulemember MedalListBean rows; those with "show" true are on its page. */
    public final List<JSONObject> medals = new ArrayList<>();

    Organization(int id, String ownerId, String name, int type, String createTime) {
        this.id = id;
        this.ownerId = ownerId;
        this.name = name;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = createTime;
        members.put(ownerId, new OrgMember(ownerId, createTime));
    }

    public boolean isMember(User u) {
        return u != null && members.containsKey(u.id);
    }

    /** Who may review join applications: the owner and the super admins. */
    public boolean manages(User u) {
        return u != null && (u.id.equals(ownerId) || members.containsKey(u.id) && members.get(u.id).superAdmin);
    }

    /** The user's pending application, or null. */
    public OrgJoinApply pendingApply(User u) {
        for (OrgJoinApply a : applies) if (a.memberId.equals(u.id) && a.status == OrgJoinApply.PENDING) return a;
        return null;
    }

    /** corelibrary OrgBean: the user's main organisation in the profile. */
    public JSONObject brief() {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(id));
        o.put("name", name);
        o.put("type", type);
        return o;
    }

    // ---- organisation management ----
    /** Departments, oldest first (a tree by pid, 0 at the top). */
    public final List<Department> departments = new ArrayList<>();
    /** Roles (positions) of the organisation (departmentId 0) and of its departments, oldest first. */
    public final List<OrgRole> roles = new ArrayList<>();

    /** The department of this organisation, or null. */
    public Department department(int id) {
        for (Department d : departments) if (d.id == id) return d;
        return null;
    }

    /** The role of this organisation, or null. */
    public OrgRole role(int id) {
        for (OrgRole r : roles) if (r.id == id) return r;
        return null;
    }

    /** The member of this organisation by their member id (not the user id), or null. */
    public OrgMember memberById(int id) {
        for (OrgMember m : members.values()) if (m.id == id) return m;
        return null;
    }
}
