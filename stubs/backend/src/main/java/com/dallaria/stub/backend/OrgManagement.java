/* Stand-in for the app's REST backend: organisation management (module.profile): the organisation tab (my
   organisations, the current one, banners), members (list, details, alias, adding, removing), departments (tree,
   create, rename, delete, their members), roles with their permissions and members, super admins, my role in an
   organisation, the organisation's description, and its medal wall (count, showcase of up to five, details). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class OrgManagement {
    /** Permission of an organisation role: edit the organisation's information (hasEditOrg). */
    static final int EDIT_ORG = 1;
    /** Permission of a department role: manage that department and the ones under it (isDepAdmin). */
    static final int MANAGE_DEP = 11;
    static final int SHOWN_MEDALS = 5;

    private final Store store;

    OrgManagement(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/organization/profile/org", this::profileOrgs);
        r.get("system-notice-center/app/list/{type}", this::banners);
        r.post("member-center/organization/fill/org/info", this::fillInfo);
        r.get("member-center/org/member/my/current/role", this::myRole);
        r.get("member-center/org/member/my/manager/deps", this::myManagedDeps);
        r.get("member-center/org/member/list/{orgId}", this::members);
        r.get("member-center/org/member/info/{id}", this::memberInfo);
        r.put("member-center/org/member/edit/alias", this::alias);
        r.get("member-center/org/member/kicked/out/{id}", this::kickOut);
        r.get("member-center/org/member/pull/members", this::pullMembers);
        r.get("member-center/org/member/owner/info/{orgId}", this::ownerInfo);
        r.get("member-center/org/member/supper/admin/list/{orgId}", this::admins);
        r.get("member-center/org/member/supper/admin/add", this::addAdmin);
        r.get("member-center/org/member/supper/admin/remove", this::removeAdmin);
        r.post("member-center/org/member/add/more/dep", this::addMemberDeps);
        r.post("member-center/org/member/add/more/role", this::changeMemberRoles);
        r.get("member-center/org/member/add/dep", this::addDepMembers);
        r.get("member-center/org/member/remove/dep", this::removeDepMember);
        r.get("member-center/org/department/list/{orgId}", this::departments);
        r.get("member-center/org/department/list/tree/{orgId}", this::departmentTree);
        r.get("member-center/org/department/user/list", this::departmentMembers);
        r.post("member-center/org/department/create", this::createDepartment);
        r.post("member-center/org/department/edit", this::editDepartment);
        r.get("member-center/org/department/del", this::deleteDepartment);
        r.get("member-center/org/role/permissions/list", this::permissions);
        r.get("member-center/org/role/permissions/edit", this::setPermissions);
        r.get("member-center/org/role/position/list", this::orgRoles);
        r.get("member-center/org/role/position/dep/list", this::depRoles);
        r.post("member-center/org/role/position/create", this::createRole);
        r.post("member-center/org/role/position/info/{positionId}", this::roleInfo);
        r.post("member-center/org/role/position/edit", this::editRole);
        r.get("member-center/org/role/position/del", this::deleteRole);
        r.get("member-center/org/role/list", this::roleMembers);
        r.get("member-center/org/role/add", this::addRoleMembers);
        r.get("member-center/org/role/remove", this::removeRoleMember);
        r.get("member-center/medal/org/wall", this::medalWall);
        r.get("member-center/medal/org/wall/count/{orgId}", this::medalCount);
        r.post("member-center/medal/org/sort/{orgId}", this::showMedals);
        // also served by the profiles part; the same answer for what this part reads
        r.get("member-center/medal/detail/{id}", this::medalDetail);
    }

    // ---- the organisation tab ----

    /** ProfileOrganizationListBean: {list: the user's organisations (selected: the current one), currentOrgInfo}. */
    private Object profileOrgs(Request req) {
        JSONArray list = new JSONArray();
        Organization current = null;
        for (Organization o : store.organizations()) {
            if (!o.isMember(req.user)) continue;
            JSONObject r = brief(o);
            r.put("type", o.type);
            r.put("selected", o == req.user.mainOrg);
            list.add(r);
            if (o == req.user.mainOrg) current = o;
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        out.put("currentOrgInfo", current == null ? null : brief(current));
        return out;
    }

    /** [BannerListBean] of the type, from reference.json "banners" (pic: a path below the base URL). */
    private Object banners(Request req) {
        int type = req.pathInt("type");
        JSONArray rows = new JSONArray();
        JSONArray all = store.reference("banners");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("type") != type) continue;
            JSONObject b = new JSONObject(true);
            b.putAll(all.getJSONObject(i));
            b.put("pic", req.baseUrl + b.getString("pic"));
            rows.add(b);
        }
        return rows;
    }

    /** Body {id, description}: the organisation's introduction, by its owner, a super admin or a holder of EDIT_ORG. */
    private Object fillInfo(Request req) {
        Organization o = store.organization(req.need("id"));
        OrgMember me = self(o, req.user);
        if (!isAdmin(o, me) && !holds(o, me, EDIT_ORG)) throw ApiException.fail("无权操作");
        o.description = req.need("description");
        o.updateTime = Store.now();
        return Reply.ok(null, "保存成功");
    }

    // ---- my role ----

    /** ?orgId: ProfileCurrentRoleBean of the user in the organisation. */
    private Object myRole(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        OrgMember me = self(o, req.user);
        JSONObject r = new JSONObject(true);
        r.put("orgMemberId", String.valueOf(me.id));
        r.put("isOwner", o.ownerId.equals(me.userId));
        r.put("isSupperAdmin", me.superAdmin);
        r.put("isDepAdmin", !managedDepartments(o, me, false).isEmpty());
        r.put("hasEditOrg", holds(o, me, EDIT_ORG));
        r.put("roles", joined(me.roleIds));
        return r;
    }

    /** ?orgMemberId: [ProfileDepartmentListBean] the departments that member manages (all of them for the owner and super admins). */
    private Object myManagedDeps(Request req) {
        Organization o = orgOfMember(req.needQuery("orgMemberId"));
        OrgMember m = o.memberById(Request.toInt(req.needQuery("orgMemberId"), "orgMemberId"));
        self(o, req.user);
        JSONArray rows = new JSONArray();
        for (Department d : managedDepartments(o, m, true)) rows.add(depJson(o, d));
        return rows;
    }

    // ---- members ----

    /** [OrganizationMemberListBean] of the organisation, the owner first. */
    private Object members(Request req) {
        Organization o = store.organization(req.path("orgId"));
        self(o, req.user);
        JSONArray rows = new JSONArray();
        for (OrgMember m : o.members.values()) rows.add(memberRow(o, m, 0));
        return rows;
    }

    /** OrganizationMemberInfoBean of a member (by member id), for the organisation's members. */
    private Object memberInfo(Request req) {
        Organization o = orgOfMember(req.path("id"));
        OrgMember m = o.memberById(req.pathInt("id"));
        self(o, req.user);
        User u = store.user(m.userId);
        JSONArray depNames = new JSONArray();
        for (int id : m.departmentIds) depNames.add(o.department(id).name);
        List<String> positionNames = new ArrayList<>();
        for (int id : m.roleIds) positionNames.add(o.role(id).name);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(m.id));
        r.put("memberId", m.userId);
        r.put("pid", String.valueOf(o.id));
        r.put("username", u.username);
        r.put("avatar", u.avatar);
        r.put("sex", Request.toInt(u.sex, "sex"));
        r.put("note", m.alias);
        r.put("roleIds", joined(m.roleIds));
        r.put("positionName", String.join(",", positionNames));
        r.put("isManager", !managedDepartments(o, m, false).isEmpty());
        r.put("depNames", depNames);
        r.put("positionNames", positionNames);
        return r;
    }

    /** ?alias&orgId&targetMemberId: the member's alias, set by the owner or a super admin. */
    private Object alias(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needAdmin(o, req.user);
        target(o, req.needQuery("targetMemberId")).alias = req.needQuery("alias");
        return Reply.ok(null, "修改成功");
    }

    /**
     * Removes a member (by member id) from the organisation: by the owner, a super admin (not another super admin) or
     * a manager of one of the member's departments (an ordinary member); never the owner.
     */
    private Object kickOut(Request req) {
        Organization o = orgOfMember(req.path("id"));
        OrgMember target = o.memberById(req.pathInt("id"));
        OrgMember me = self(o, req.user);
        if (o.ownerId.equals(target.userId)) throw ApiException.fail("不能移除组织创建者");
        boolean allowed;
        if (o.ownerId.equals(me.userId)) allowed = true;
        else if (me.superAdmin) allowed = !target.superAdmin;
        else {
            allowed = !target.superAdmin;
            List<Department> mine = managedDepartments(o, me, false);
            boolean inMine = false;
            for (Department d : mine) if (target.departmentIds.contains(d.id)) inMine = true;
            allowed &= inMine;
        }
        if (!allowed) throw ApiException.fail("无权操作");
        o.members.remove(target.userId);
        User u = store.user(target.userId);
        if (u != null && u.mainOrg == o) u.mainOrg = null;
        return Reply.ok(null, "已移出组织");
    }

    /** ?members (user ids "10002,10003") &orgId: the owner or a super admin adds those users as members. */
    private Object pullMembers(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needAdmin(o, req.user);
        List<User> users = new ArrayList<>();
        for (String id : req.needQuery("members").split(",")) {
            User u = store.user(id.trim());
            if (u == null) throw ApiException.fail("用户不存在: " + id.trim());
            users.add(u);
        }
        for (User u : users) store.addOrgMember(o, u);
        return Reply.ok(null, "添加成功");
    }

    /** CreateOrgUserInfoBean of the organisation's owner. */
    private Object ownerInfo(Request req) {
        Organization o = store.organization(req.path("orgId"));
        self(o, req.user);
        User u = store.user(o.ownerId);
        JSONObject r = new JSONObject(true);
        r.put("id", u.id);
        r.put("username", u.username);
        r.put("avatar", u.avatar);
        r.put("mobile", u.mobile);
        r.put("sex", Request.toInt(u.sex, "sex"));
        r.put("role", u.role);
        r.put("currentOrg", String.valueOf(o.id));
        return r;
    }

    /** [DepartmentMemberListBean] the super admins. */
    private Object admins(Request req) {
        Organization o = store.organization(req.path("orgId"));
        self(o, req.user);
        JSONArray rows = new JSONArray();
        for (OrgMember m : o.members.values()) if (m.superAdmin) rows.add(memberRow(o, m, 0));
        return rows;
    }

    /** ?orgId&targetMemberId: the owner makes a member a super admin. */
    private Object addAdmin(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needOwner(o, req.user);
        OrgMember m = target(o, req.needQuery("targetMemberId"));
        if (o.ownerId.equals(m.userId)) throw ApiException.fail("组织创建者无需设为管理员");
        if (m.superAdmin) throw ApiException.fail("该成员已是管理员");
        m.superAdmin = true;
        return Reply.ok(null, "设置成功");
    }

    /** ?orgId&targetMemberId: the owner takes a super admin's rights away. */
    private Object removeAdmin(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needOwner(o, req.user);
        OrgMember m = target(o, req.needQuery("targetMemberId"));
        if (!m.superAdmin) throw ApiException.fail("该成员不是管理员");
        m.superAdmin = false;
        return Reply.ok(null, "已移除");
    }

    /** Body {orgId, orgMemberId, departmentId: [ids]}: the owner or a super admin puts the member in those departments too. */
    private Object addMemberDeps(Request req) {
        Organization o = store.organization(req.need("orgId"));
        needAdmin(o, req.user);
        OrgMember m = target(o, req.need("orgMemberId"));
        JSONArray ids = req.json().getJSONArray("departmentId");
        if (ids == null || ids.isEmpty()) throw ApiException.fail("请选择部门");
        List<Department> deps = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) deps.add(department(o, ids.getString(i)));
        for (Department d : deps) m.departmentIds.add(d.id);
        return Reply.ok(null, "修改成功");
    }

    /** Body {removeRoleIds: [ids], addRoleIds: [ids], orgId, orgMemberId}: the owner or a super admin changes the member's roles. */
    private Object changeMemberRoles(Request req) {
        JSONObject b = req.json();
        Organization o = store.organization(req.need("orgId"));
        needAdmin(o, req.user);
        OrgMember m = target(o, req.need("orgMemberId"));
        List<OrgRole> add = roles(o, b.getJSONArray("addRoleIds"));
        List<OrgRole> remove = roles(o, b.getJSONArray("removeRoleIds"));
        for (OrgRole r : remove) m.roleIds.remove(r.id);
        for (OrgRole r : add) m.roleIds.add(r.id);
        return Reply.ok(null, "修改成功");
    }

    /** ?departmentId&orgId&orgMemberId ("3,7"): a manager of the department adds those members to it. */
    private Object addDepMembers(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        Department d = department(o, req.needQuery("departmentId"));
        needManager(o, req.user, d);
        List<OrgMember> ms = new ArrayList<>();
        for (String id : req.needQuery("orgMemberId").split(",")) ms.add(target(o, id));
        for (OrgMember m : ms) m.departmentIds.add(d.id);
        return Reply.ok(null, "添加成功");
    }

    /** ?departmentId&memberId (the user id) &orgId: a manager of the department takes the member out of it. */
    private Object removeDepMember(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        Department d = department(o, req.needQuery("departmentId"));
        needManager(o, req.user, d);
        OrgMember m = o.members.get(req.needQuery("memberId"));
        if (m == null || !m.departmentIds.contains(d.id)) throw ApiException.fail("该成员不在此部门");
        m.departmentIds.remove(d.id);
        return Reply.ok(null, "已移出部门");
    }

    // ---- departments ----

    /** [ProfileDepartmentListBean] all departments, oldest first. */
    private Object departments(Request req) {
        Organization o = store.organization(req.path("orgId"));
        self(o, req.user);
        JSONArray rows = new JSONArray();
        for (Department d : o.departments) rows.add(depJson(o, d));
        return rows;
    }

    /** The organisation as the root node {id: orgId, name, orgId, subDepart: [the departments' tree]}; leaves have subDepart []. */
    private Object departmentTree(Request req) {
        Organization o = store.organization(req.path("orgId"));
        self(o, req.user);
        JSONObject root = new JSONObject(true);
        root.put("id", String.valueOf(o.id));
        root.put("name", o.name);
        root.put("orgId", String.valueOf(o.id));
        root.put("pid", "0");
        root.put("subDepart", subtree(o, 0));
        JSONArray rows = new JSONArray();
        rows.add(root);
        return rows;
    }

    private JSONArray subtree(Organization o, int pid) {
        JSONArray rows = new JSONArray();
        for (Department d : o.departments) {
            if (d.pid != pid) continue;
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(d.id));
            r.put("name", d.name);
            r.put("orgId", String.valueOf(o.id));
            r.put("pid", String.valueOf(d.pid));
            r.put("subDepart", subtree(o, d.id));
            rows.add(r);
        }
        return rows;
    }

    /** ?departmentId: {records: [DepartmentMemberListBean]} the department's members. */
    private Object departmentMembers(Request req) {
        Organization o = orgOfDepartment(req.needQuery("departmentId"));
        self(o, req.user);
        Department d = o.department(Request.toInt(req.needQuery("departmentId"), "departmentId"));
        JSONArray rows = new JSONArray();
        for (OrgMember m : o.members.values()) if (m.departmentIds.contains(d.id)) rows.add(memberRow(o, m, d.id));
        JSONObject page = new JSONObject(true);
        page.put("records", rows);
        page.put("current", 1);
        page.put("pages", 1);
        page.put("total", rows.size());
        page.put("size", rows.size());
        return page;
    }

    /** Body {pid: 0 or a department id, name, orgId}: the owner or a super admin creates a department. */
    private Object createDepartment(Request req) {
        Organization o = store.organization(req.need("orgId"));
        needAdmin(o, req.user);
        String name = req.need("name");
        int pid = Request.toInt(req.need("pid"), "pid");
        if (pid != 0) department(o, String.valueOf(pid));
        for (Department d : o.departments) if (d.pid == pid && d.name.equals(name)) throw ApiException.fail("部门名称已存在");
        return depJson(o, store.addDepartment(o, pid, name));
    }

    /** Body {departmentId, name}: a manager of the department renames it. */
    private Object editDepartment(Request req) {
        Organization o = orgOfDepartment(req.need("departmentId"));
        Department d = o.department(Request.toInt(req.need("departmentId"), "departmentId"));
        needManager(o, req.user, d);
        String name = req.need("name");
        for (Department s : o.departments) if (s != d && s.pid == d.pid && s.name.equals(name)) throw ApiException.fail("部门名称已存在");
        d.name = name;
        d.updateTime = Store.now();
        return Reply.ok(null, "修改成功");
    }

    /** ?departmentId&orgId: a manager of the department deletes it with the departments under it, their roles and memberships. */
    private Object deleteDepartment(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        Department d = department(o, req.needQuery("departmentId"));
        needManager(o, req.user, d);
        Set<Integer> gone = new LinkedHashSet<>();
        gone.add(d.id);
        for (boolean more = true; more; ) {
            more = false;
            for (Department s : o.departments) if (gone.contains(s.pid) && gone.add(s.id)) more = true;
        }
        Set<Integer> goneRoles = new LinkedHashSet<>();
        for (OrgRole r : o.roles) if (gone.contains(r.departmentId)) goneRoles.add(r.id);
        o.departments.removeIf(s -> gone.contains(s.id));
        o.roles.removeIf(r -> goneRoles.contains(r.id));
        for (OrgMember m : o.members.values()) {
            m.departmentIds.removeAll(gone);
            m.roleIds.removeAll(goneRoles);
        }
        return Reply.ok(null, "删除成功");
    }

    // ---- roles ----

    /** ?type ("1" organisation, "2" department): [ProfilePermissionsBean] the permissions a role of that kind may hold. */
    private Object permissions(Request req) {
        String type = req.needQuery("type");
        JSONArray rows = new JSONArray();
        JSONArray all = store.reference("orgPermissions");
        for (int i = 0; i < all.size(); i++) if (type.equals(all.getJSONObject(i).getString("type"))) rows.add(all.getJSONObject(i));
        return rows;
    }

    /** ?permissionsIds ("1,2") &positionId: the owner or a super admin sets the role's permissions. */
    private Object setPermissions(Request req) {
        OrgRole r = roleById(req.needQuery("positionId"));
        Organization o = store.organization(r.orgId);
        needAdmin(o, req.user);
        setPermissions(r, req.needQuery("permissionsIds"));
        return Reply.ok(null, "设置成功");
    }

    /** ?orgId: [RolePositionListBean] the roles of the whole organisation. */
    private Object orgRoles(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        self(o, req.user);
        JSONArray rows = new JSONArray();
        for (OrgRole r : o.roles) if (r.departmentId == 0) rows.add(roleJson(r));
        return rows;
    }

    /** ?depId&orgId: [RolePositionListBean] the roles of the department. */
    private Object depRoles(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        self(o, req.user);
        Department d = department(o, req.needQuery("depId"));
        JSONArray rows = new JSONArray();
        for (OrgRole r : o.roles) if (r.departmentId == d.id) rows.add(roleJson(r));
        return rows;
    }

    /** Body {departmentId (0: the organisation's), organizationId, positionName}: the owner or a super admin creates a role; answers it. */
    private Object createRole(Request req) {
        Organization o = store.organization(req.need("organizationId"));
        needAdmin(o, req.user);
        int depId = Request.toInt(req.need("departmentId"), "departmentId");
        if (depId != 0) department(o, String.valueOf(depId));
        String name = req.need("positionName");
        for (OrgRole r : o.roles) if (r.departmentId == depId && r.name.equals(name)) throw ApiException.fail("角色名称已存在");
        return roleJson(store.addOrgRole(o, depId, name));
    }

    /** RolePositionListBean of the role. */
    private Object roleInfo(Request req) {
        OrgRole r = roleById(req.path("positionId"));
        self(store.organization(r.orgId), req.user);
        return roleJson(r);
    }

    /** Body {id, organizationId} with positionName (rename) and/or permissionsIds ("1,2"): the owner or a super admin edits the role. */
    private Object editRole(Request req) {
        OrgRole r = roleById(req.need("id"));
        Organization o = store.organization(r.orgId);
        if (!String.valueOf(o.id).equals(req.need("organizationId"))) throw ApiException.fail("角色不存在");
        needAdmin(o, req.user);
        JSONObject b = req.json();
        if (b.containsKey("positionName")) {
            String name = req.need("positionName");
            for (OrgRole s : o.roles) if (s != r && s.departmentId == r.departmentId && s.name.equals(name)) throw ApiException.fail("角色名称已存在");
            r.name = name;
        }
        if (b.containsKey("permissionsIds")) setPermissions(r, req.need("permissionsIds"));
        r.updateTime = Store.now();
        return Reply.ok(null, "修改成功");
    }

    /** ?id&orgId: the owner or a super admin deletes the role; its members lose it. */
    private Object deleteRole(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needAdmin(o, req.user);
        OrgRole r = o.role(Request.toInt(req.needQuery("id"), "id"));
        if (r == null) throw ApiException.fail("角色不存在");
        o.roles.remove(r);
        for (OrgMember m : o.members.values()) m.roleIds.remove(r.id);
        return Reply.ok(null, "删除成功");
    }

    /** ?orgId&positionId: [DepartmentMemberListBean] the members holding the role. */
    private Object roleMembers(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        self(o, req.user);
        OrgRole r = role(o, req.needQuery("positionId"));
        JSONArray rows = new JSONArray();
        for (OrgMember m : o.members.values()) if (m.roleIds.contains(r.id)) rows.add(memberRow(o, m, r.departmentId));
        return rows;
    }

    /** ?orgId&orgUsers (member ids "3,7") &positionId: the owner or a super admin gives those members the role. */
    private Object addRoleMembers(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needAdmin(o, req.user);
        OrgRole r = role(o, req.needQuery("positionId"));
        List<OrgMember> ms = new ArrayList<>();
        for (String id : req.needQuery("orgUsers").split(",")) ms.add(target(o, id));
        for (OrgMember m : ms) m.roleIds.add(r.id);
        return Reply.ok(null, "添加成功");
    }

    /** ?orgId&orgUserId (a member id) &positionId: the owner or a super admin takes the role from the member. */
    private Object removeRoleMember(Request req) {
        Organization o = store.organization(req.needQuery("orgId"));
        needAdmin(o, req.user);
        OrgRole r = role(o, req.needQuery("positionId"));
        OrgMember m = target(o, req.needQuery("orgUserId"));
        if (!m.roleIds.remove(r.id)) throw ApiException.fail("该成员没有此角色");
        return Reply.ok(null, "已移除");
    }

    // ---- medals ----

    /** ?orgId: [OrgMedalListBean] the medals the organisation holds; sort > 0 for the ones it shows. */
    private Object medalWall(Request req) {
        JSONArray rows = new JSONArray();
        for (JSONObject m : store.organization(req.needQuery("orgId")).medals) {
            JSONObject r = new JSONObject(true);
            r.putAll(m);
            r.put("sort", m.getBooleanValue("show") ? Math.max(1, m.getIntValue("sort")) : 0);
            rows.add(r);
        }
        return rows;
    }

    /** {count: the medals the organisation holds, all: the medals there are}. The app passes the organisation's id. */
    private Object medalCount(Request req) {
        JSONObject r = new JSONObject(true);
        r.put("count", store.organization(req.path("orgId")).medals.size());
        r.put("all", store.reference("medals").size());
        return r;
    }

    /** Body {sortList: [{id, sort}]} (at most 5): the owner or a super admin shows those of the organisation's medals, in that order, and no others. */
    private Object showMedals(Request req) {
        Organization o = store.organization(req.path("orgId"));
        needAdmin(o, req.user);
        JSONArray list = req.json().getJSONArray("sortList");
        if (list == null) throw ApiException.fail("缺少参数: sortList");
        if (list.size() > SHOWN_MEDALS) throw ApiException.fail("最多只能设置5个勋章");
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String id = list.getJSONObject(i).getString("id");
            JSONObject found = null;
            for (JSONObject m : o.medals) if (id.equals(m.getString("id"))) found = m;
            if (found == null) throw ApiException.fail("勋章不存在: " + id);
            chosen.add(found);
        }
        for (JSONObject m : o.medals) {
            int at = chosen.indexOf(m);
            m.put("show", at >= 0);
            m.put("sort", at >= 0 ? list.getJSONObject(at).getIntValue("sort") : 0);
        }
        return Reply.ok(null, "设置成功");
    }

    /** OrgMedalDetails of a medal (an organisation's medal's pid): from reference.json "medals", else as an organisation holds it. */
    private Object medalDetail(Request req) {
        String id = req.path("id");
        JSONObject found = null;
        JSONArray all = store.reference("medals");
        for (int i = 0; i < all.size(); i++) if (id.equals(all.getJSONObject(i).getString("id"))) found = all.getJSONObject(i);
        for (Organization o : store.organizations()) {
            for (JSONObject m : o.medals) if (found == null && id.equals(m.getString("pid"))) found = m;
        }
        if (found == null) throw ApiException.fail("勋章不存在");
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("name", found.getString("name"));
        r.put("pic", found.getString("pic"));
        r.put("content", found.getString("content") == null ? "" : found.getString("content"));
        r.put("level", found.getInteger("level"));
        r.put("labelId", found.getInteger("labelId"));
        r.put("type", found.getInteger("type"));
        r.put("createtime", "");
        return r;
    }

    // ---- rules ----

    private boolean isAdmin(Organization o, OrgMember m) {
        return o.ownerId.equals(m.userId) || m.superAdmin;
    }

    /** Whether one of the member's roles carries the permission. */
    private boolean holds(Organization o, OrgMember m, int permission) {
        for (int id : m.roleIds) {
            OrgRole r = o.role(id);
            if (r != null && r.permissionIds.contains(permission)) return true;
        }
        return false;
    }

    /**
     * The departments the member manages: those of their roles carrying MANAGE_DEP and the ones under them; with
     * admins true, every department for the owner and the super admins.
     */
    private List<Department> managedDepartments(Organization o, OrgMember m, boolean admins) {
        List<Department> out = new ArrayList<>();
        for (Department d : o.departments) {
            if (admins && isAdmin(o, m) || manages(o, m, d)) out.add(d);
        }
        return out;
    }

    private boolean manages(Organization o, OrgMember m, Department d) {
        for (Department at = d; at != null; at = at.pid == 0 ? null : o.department(at.pid)) {
            for (int id : m.roleIds) {
                OrgRole r = o.role(id);
                if (r != null && r.departmentId == at.id && r.permissionIds.contains(MANAGE_DEP)) return true;
            }
        }
        return false;
    }

    private OrgMember self(Organization o, User u) {
        OrgMember m = o.members.get(u.id);
        if (m == null) throw ApiException.fail("您不是该组织成员");
        return m;
    }

    private void needAdmin(Organization o, User u) {
        if (!isAdmin(o, self(o, u))) throw ApiException.fail("无权操作");
    }

    private void needOwner(Organization o, User u) {
        if (!o.ownerId.equals(self(o, u).userId)) throw ApiException.fail("只有组织创建者可以设置管理员");
    }

    private void needManager(Organization o, User u, Department d) {
        OrgMember me = self(o, u);
        if (!isAdmin(o, me) && !manages(o, me, d)) throw ApiException.fail("无权操作");
    }

    private void setPermissions(OrgRole r, String ids) {
        String type = r.departmentId == 0 ? "1" : "2";
        Set<Integer> set = new LinkedHashSet<>();
        JSONArray all = store.reference("orgPermissions");
        for (String s : ids.split(",")) {
            int id = Request.toInt(s, "permissionsIds");
            boolean known = false;
            for (int i = 0; i < all.size(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.getIntValue("id") == id && type.equals(p.getString("type"))) known = true;
            }
            if (!known) throw ApiException.fail("权限不存在: " + id);
            set.add(id);
        }
        r.permissionIds.clear();
        r.permissionIds.addAll(set);
    }

    // ---- look-ups ----

    /** The organisation having the member (by member id); 500 "成员不存在" otherwise. */
    private Organization orgOfMember(String memberId) {
        int id = Request.toInt(memberId, "id");
        for (Organization o : store.organizations()) if (o.memberById(id) != null) return o;
        throw ApiException.fail("成员不存在");
    }

    private Organization orgOfDepartment(String departmentId) {
        int id = Request.toInt(departmentId, "departmentId");
        for (Organization o : store.organizations()) if (o.department(id) != null) return o;
        throw ApiException.fail("部门不存在");
    }

    /** A member of the organisation by member id; 500 "成员不存在" otherwise. */
    private OrgMember target(Organization o, String memberId) {
        OrgMember m = o.memberById(Request.toInt(memberId, "memberId"));
        if (m == null) throw ApiException.fail("成员不存在");
        return m;
    }

    private Department department(Organization o, String id) {
        Department d = o.department(Request.toInt(id, "departmentId"));
        if (d == null) throw ApiException.fail("部门不存在");
        return d;
    }

    private OrgRole role(Organization o, String id) {
        OrgRole r = o.role(Request.toInt(id, "positionId"));
        if (r == null) throw ApiException.fail("角色不存在");
        return r;
    }

    private List<OrgRole> roles(Organization o, JSONArray ids) {
        List<OrgRole> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) out.add(role(o, ids.getString(i)));
        return out;
    }

    private OrgRole roleById(String id) {
        int rid = Request.toInt(id, "positionId");
        for (Organization o : store.organizations()) if (o.role(rid) != null) return o.role(rid);
        throw ApiException.fail("角色不存在");
    }

    // ---- rows ----

    /** {id, categoryIcon, name} of the organisation. */
    private JSONObject brief(Organization o) {
        String icon = "";
        JSONArray all = store.reference("orgCategories");
        for (int i = 0; i < all.size(); i++) if (all.getJSONObject(i).getIntValue("id") == o.type) icon = all.getJSONObject(i).getString("pic");
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(o.id));
        r.put("categoryIcon", icon);
        r.put("name", o.name);
        return r;
    }

    /** ProfileDepartmentListBean; manager: the names of its managers. */
    private JSONObject depJson(Organization o, Department d) {
        List<String> managers = new ArrayList<>();
        for (OrgMember m : o.members.values()) if (manages(o, m, d)) managers.add(store.user(m.userId).username);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(d.id));
        r.put("pid", String.valueOf(d.pid));
        r.put("orgId", String.valueOf(o.id));
        r.put("name", d.name);
        r.put("manager", String.join(",", managers));
        r.put("content", "");
        r.put("status", 0);
        r.put("createTime", d.createTime);
        r.put("updateTime", d.updateTime);
        return r;
    }

    /** RolePositionListBean / RolePositionBean / UpdateRolesBean of the role. */
    private JSONObject roleJson(OrgRole r) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(r.id));
        o.put("organizationId", String.valueOf(r.orgId));
        o.put("departmentId", r.departmentId);
        o.put("positionName", r.name);
        o.put("permissionsIds", r.permissionsIds());
        o.put("status", 0);
        o.put("createTime", r.createTime);
        o.put("updateTime", r.updateTime);
        return o;
    }

    /**
     * A member as OrganizationMemberListBean and DepartmentMemberListBean rows read it; departmentId: the department
     * the list is of (0: none), isManager: whether the member manages it.
     */
    private JSONObject memberRow(Organization o, OrgMember m, int departmentId) {
        User u = store.user(m.userId);
        List<String> names = new ArrayList<>();
        for (int id : m.roleIds) names.add(o.role(id).name);
        Department d = o.department(departmentId);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(m.id));
        r.put("memberId", m.userId);
        r.put("pid", o.id);
        r.put("username", u.username);
        r.put("avatar", u.avatar);
        r.put("sex", Request.toInt(u.sex, "sex"));
        r.put("note", m.alias);
        r.put("roleIds", joined(m.roleIds));
        r.put("positionName", String.join(",", names));
        r.put("departmentId", String.valueOf(departmentId));
        r.put("isManager", d != null && manages(o, m, d));
        r.put("status", 0);
        r.put("createTime", m.joinTime);
        r.put("updateTime", m.joinTime);
        return r;
    }

    private static String joined(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : ",").append(id);
        return sb.toString();
    }
}
