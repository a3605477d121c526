/*
 * Tests the organisation management screens against one approved organisation built in @Before. It
 * has an owner and one member, two top-level departments with a sub-department under the first,
 * and one role in that first department, which the member also belongs to. signIn signs a user in
 * on the backend, in the saved user data and in the chat service. members, hub and memberPage then
 * chain from the 组织 tab to the member list, the management hub and a member's page. Assertions
 * read the store's Organization model and the screens' lists, found by resource name through view
 * and list.
 */
package com.dallaria.profile

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.convenientbanner.ConvenientBanner
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileLabelAdapter
import com.dallaria.module.profile.pages.management.MemberManagementDelegate
import com.dallaria.module.profile.pages.management.OrganizationManagementDelegate
import com.dallaria.module.profile.pages.management.OrganizationalStructureDelegate
import com.dallaria.module.profile.pages.member.ProfileMemberManagementDelegate
import com.dallaria.module.profile.pages.member.ProfileMemberUserInfoDelegate
import com.dallaria.module.profile.pages.screening.OrganizationTypeDelegate
import com.dallaria.module.profile.pages.service.LookingServiceDelegate
import com.dallaria.modulehome.pages.main.message.add.MessageSendFriendVerifyType
import com.dallaria.stub.backend.Department
import com.dallaria.stub.backend.OrgRole
import com.dallaria.stub.backend.Organization
import com.dallaria.stub.backend.User
import com.dallaria.stub.device.Driver
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.sdk.InMemoryIm
import com.netease.nimlib.sdk.auth.LoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Organisation management (module.profile), tried by the owner 老王 and the member 小李 of one organisation. */
class OrgManagementTest : AppTest() {
    private lateinit var owner: User
    private lateinit var member: User
    private lateinit var org: Organization
    /**
     * riding and logistics are top-level departments and road sits under riding; leader is a role
     * in riding.
     */
    private lateinit var riding: Department
    private lateinit var road: Department
    private lateinit var logistics: Department
    private lateinit var leader: OrgRole

    @Before
    fun anOrganisation() {
        agreedAndGranted()
        owner = user("老王")
        member = user("小李")
        org = backend.store().addOrganization(owner, "西湖骑行俱乐部", 3)
        // The organisation is approved through the operator endpoint before any test uses it.
        operator("organization/${org.id}/approve")
        // mainOrg is set so that screens following the current organisation open this one.
        owner.mainOrg = org
        backend.store().addOrgMember(org, member)
        // A parent id of 0 puts a department at the top level, while road passes riding's id as
        // its parent.
        riding = backend.store().addDepartment(org, 0, "骑行部")
        road = backend.store().addDepartment(org, riding.id, "公路组")
        logistics = backend.store().addDepartment(org, 0, "后勤部")
        leader = backend.store().addOrgRole(org, riding.id, "领队")
        // The member belongs to riding only, so riding starts with one member and logistics with
        // none.
        org.members[member.id]!!.departmentIds.add(riding.id)
    }

    private fun user(name: String): User =
        backend.store().addUser(TestBackend.newMobile(), null, name).also { InMemoryIm.addUser(it.id, name, "") }

    private fun memberOf(u: User) = org.members[u.id]

    /** [u] signed in on the app, as after a sign-in. */
    private fun signIn(u: User) {
        // The backend session, the profile saved as JSON by UserDataUtils and the chat login with
        // netToken all name the same user.
        backend.store().signIn(u)
        UserDataUtils.saveUserData(JSON.toJSONString(u.profile()))
        InMemoryIm.login(LoginInfo(u.id, u.netToken))
    }

    /** 组织 tab → my organisations → the organisation → 组织管理: its members by department. */
    private fun members(u: User): Driver {
        signIn(u)
        // Row 3 of the bottom bar is the 组织 tab, and tv_my_application opens the list of my
        // organisations.
        return driver.start().row(3, "rv_home_bottom_bar").tap("tv_my_application").tap(org.name).tap("组织管理")
    }

    /** The management hub (the member screen's 管理). */
    private fun hub(u: User) = members(u).tap("管理")

    /** The member list of the hub's 成员管理, then the member's page. */
    private fun memberPage(u: User, of: User): Driver {
        hub(u).tap("成员管理")
        // The row index is the user's position among the org.members keys, and tv_member_editor is
        // tapped inside that row.
        return driver.row(org.members.keys.indexOf(of.id), "rcl_member_management", "tv_member_editor")
    }

    private fun list(id: String): RecyclerView = view(id) as RecyclerView

    /**
     * The id is resolved by name through the current activity's resources, so this throws when no
     * activity is shown.
     */
    private fun view(id: String): View = driver.activity!!.let { it.findViewById(it.resources.getIdentifier(id, "id", it.packageName)) }

    @Test
    fun theOrganisationTabSwitchesTheCurrentOrganisation() {
        val other = backend.store().addOrganization(owner, "登山协会", 6)
        backend.store().addOrgMember(other, member)
        signIn(member)
        driver.start().row(3, "rv_home_bottom_bar")
        val banner = view("convenientBanner") as ConvenientBanner<*>
        assertEquals(1, (banner.getChildAt(0) as RecyclerView).adapter!!.itemCount)   // reference.json's banner
        driver.tap("tv_my_application")
        // The member belongs to both organisations, so both are listed.
        assertEquals(2, list("rcl_organization_list").adapter!!.itemCount)
        driver.tap("登山协会")
        assertEquals("登山协会", driver.text("tv_my_application"))
        // Choosing an organisation also switches the member's mainOrg in the store.
        assertEquals(other, member.mainOrg)
        driver.tap("组织管理")
        assertTrue(driver.activity is MemberManagementDelegate)
        assertEquals("登山协会", driver.text("tv_one_name"))
    }

    @Test
    fun membersByDepartmentAndTheOrgChart() {
        members(member)
        // The whole organisation lists two members at first.
        assertEquals(2, list("rcl_department_member_list").adapter!!.itemCount)
        driver.tap("后勤部")
        assertEquals(0, list("rcl_department_member_list").adapter!!.itemCount)
        driver.tap("骑行部")
        assertEquals("骑行部", driver.text("tv_department_title"))
        assertEquals(1, list("rcl_department_member_list").adapter!!.itemCount)
        assertTrue(driver.screen().contains("小李"))
        // the highlight follows the tapped department (written to isSelect, which the rows read)
        val names = (0 until 2).map { (list("rcl_department").findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_department_name)) }
        // Position 0 shows the selected colour #333333 and position 1 the unselected #999999.
        assertEquals(listOf(Color.parseColor("#333333"), Color.parseColor("#999999")), names.map { it.currentTextColor })
        driver.tap("组织架构")
        assertTrue(driver.activity is OrganizationalStructureDelegate)
        val chart = driver.screen()
        listOf(org.name, "骑行部", "公路组", "后勤部").forEach { assertTrue(chart, chart.contains(it)) }
    }

    @Test
    fun theHubShowsWhatMyRoleAllows() {
        hub(owner)
        listOf("成员管理", "部门管理", "角色管理", "超级管理员", "组织信息").forEach { assertTrue(it, driver.find(it) != null) }
        driver.tap("成员管理")
        assertTrue(driver.activity is ProfileMemberManagementDelegate)
        assertEquals(2, list("rcl_member_management").adapter!!.itemCount)
        // a member whose role may edit the organisation's information sees only that row
        memberOf(member)!!.roleIds.add(backend.store().addOrgRole(org, 0, "秘书", 1).id)
        hub(member)
        assertTrue(driver.activity is OrganizationManagementDelegate)
        assertNull(driver.find("成员管理"))
        assertTrue(driver.find("组织信息") != null)
        // a super admin sees all but the super admins
        memberOf(member)!!.superAdmin = true
        hub(member)
        listOf("成员管理", "部门管理", "角色管理", "组织信息").forEach { assertTrue(it, driver.find(it) != null) }
        assertNull(driver.find("超级管理员"))
    }

    @Test
    fun aMembersPageAliasChatFriendAndRemoval() {
        memberPage(owner, member)
        assertTrue(driver.activity is ProfileMemberUserInfoDelegate)
        // Each department name is followed by a comma, including the last.
        assertEquals("部门:骑行部,", driver.text("tv_dep_member_name"))
        driver.tap("备注名").type("etAlias", "李队").tap("确定")
        // The alias is stored on the member's record in the organisation and shown as the name.
        assertEquals("李队", memberOf(member)!!.alias)
        assertEquals("李队", driver.text("tvUserName"))
        driver.tap("发消息")
        assertTrue(driver.activity is SessionActivity)
        driver.back().tap("加好友")
        assertTrue(driver.activity is MessageSendFriendVerifyType)
        driver.back().tap("移出组织").tap("确定")
        assertEquals("操作成功", driver.toast)
        assertFalse(org.isMember(member))
        // Removing the member also clears their mainOrg.
        assertNull(member.mainOrg)
    }

    @Test
    fun aMemberSeesAnotherMemberWithoutManaging() {
        members(member).tap("老王")
        assertTrue(driver.activity is ProfileMemberUserInfoDelegate)
        // None of the managing rows are present for a plain member.
        listOf("rlUpdateUserName", "rlWrapDep", "rlWrapRoles", "tv_del_member").forEach { assertNull(it, driver.find(it)) }
        assertTrue(driver.find("发消息") != null)
    }

    @Test
    fun addPeopleFromFriendsOrBySearch() {
        val friend = friendOf(owner, "阿强")
        val stranger = user("王五")
        hub(owner).tap("成员管理").tap("ll_wrap_add_member").tap("从好友中选择")
        // Row 0 is the owner's only friend, and the button counts the selections.
        driver.row(0).tap("确定(1)")
        assertTrue(org.isMember(friend))
        driver.tap("ll_wrap_add_member").tap("搜索用户添加").type("et_add_search", "王五").tap("tv_search_result_btn")
        driver.tap("ll_wrap_user_info")
        assertEquals("ID:${stranger.id}", driver.text("tv_user_info_account"))
        driver.tap("添加好友")
        assertEquals("添加好友发送成功", driver.toast)
        // The friend request is recorded in the chat service.
        assertTrue(InMemoryIm.hasFriendRequest(owner.id, stranger.id))
        driver.tap("加入组织")
        assertEquals("操作成功", driver.toast)
        assertTrue(org.isMember(stranger))
        // an account the lookup no longer finds leaves the card blank (it threw on the empty list)
        ARouter.getInstance().build("/profile/module/send/friend").withString("account", "gone").withString("orgId", org.id.toString()).navigation()
        driver.idle()
        assertEquals("", driver.text("tv_user_info_name"))
    }

    @Test
    fun changeAMembersDepartmentsAndRoles() {
        val guide = backend.store().addOrgRole(org, riding.id, "向导")
        memberOf(member)!!.roleIds.add(leader.id)
        memberPage(owner, member).tap("rlWrapDep")
        // Departments add up: tapping logistics keeps riding.
        driver.tap("后勤部").tap("提交")
        assertEquals(setOf(riding.id, logistics.id), memberOf(member)!!.departmentIds)
        assertEquals("部门:骑行部,后勤部,", driver.text("tv_dep_member_name"))
        driver.tap("rlWrapRoles").tap("骑行部")
        // Tapping leader deselects the role the member holds and guide selects the new one,
        // leaving only guide.
        driver.tap("领队").tap("向导").tap("tvSubmit")
        assertEquals(setOf(guide.id), memberOf(member)!!.roleIds)
        assertEquals("职位:向导,", driver.back().text("tv_dep_position_name"))
    }

    @Test
    fun departmentsCreateUnderAParentRenameMembersAndDelete() {
        hub(owner).tap("部门管理")
        // The three departments are listed, the sub-department included.
        assertEquals(3, list("rcl_dep_list").adapter!!.itemCount)
        driver.tap("创建部门").type("et_department_name", "山地组").tap("rl_select_department")
        // Choosing riding as the parent becomes the new department's pid.
        driver.tap("骑行部").tap("确定")
        assertEquals("骑行部", driver.text("tv_select_department"))
        driver.tap("tv_submit")
        val mountain = org.departments.single { it.name == "山地组" }
        assertEquals(riding.id, mountain.pid)
        assertEquals(4, list("rcl_dep_list").adapter!!.itemCount)
        // Row 3 is the new department, opened through its tv_dep_editor.
        driver.row(3, "rcl_dep_list", "tv_dep_editor")
        driver.tap("添加成员")
        // Row 1 of the member list is the member, picked by its checkbox.
        driver.row(1, "rcl_member_list", "rbt_checkout").tap("提交")
        assertTrue(memberOf(member)!!.departmentIds.contains(mountain.id))
        driver.tap("移除").tap("确定")
        assertFalse(memberOf(member)!!.departmentIds.contains(mountain.id))
        driver.type("et_dep_name", "越野组").tap("修改名称")
        assertEquals("越野组", mountain.name)
        // Deleting row 0, riding, also removes road and the new department under it and drops
        // riding from the member's departments.
        driver.row(0, "rcl_dep_list", "tv_dep_editor").tap("删除部门").tap("确定")
        assertEquals(listOf("后勤部"), org.departments.map { it.name })
        assertTrue(memberOf(member)!!.departmentIds.isEmpty())
    }

    @Test
    fun aDepartmentsManagerSeesItButMayNotCreate() {
        // A role in riding with permission 11 gives the member that department's management page.
        memberOf(member)!!.roleIds.add(backend.store().addOrgRole(org, riding.id, "部长", 11).id)
        hub(member).tap("部门管理")
        // The manager is shown two departments, not all three.
        assertEquals(2, list("rcl_dep_list").adapter!!.itemCount)
        driver.tap("创建部门")
        assertEquals("您没有权限操作", driver.toast)
    }

    @Test
    fun rolesCreateThenSetPermissions() {
        hub(owner).tap("角色管理").tap("骑行部")
        // Riding starts with its one role, leader.
        assertEquals(1, list("rcl_role_member_list").adapter!!.itemCount)
        driver.tap("创建角色")
        assertEquals("骑行部", driver.text("tv_dep_name"))
        driver.type("et_role_name", "部长").tap("tv_submit_role")
        driver.tap("确定")
        val chief = org.roles.single { it.name == "部长" }
        assertEquals(riding.id, chief.departmentId)
        driver.tap("保存")
        // Saving with no permission switched on is refused.
        assertEquals("请选择权限", driver.toast)
        // Switching on row 0 gives the role permission 11.
        driver.row(0, "rcl_permission_list", "swb_checkout").tap("保存")
        // toggles were written to one name and read from another, so saving always said 请选择权限
        assertEquals("操作成功", driver.toast)
        assertEquals(setOf(11), chief.permissionIds)
    }

    @Test
    fun editARoleRenameMembersPermissionsAndDelete() {
        // secretary is a top-level role with permissions 1 and 2.
        val secretary = backend.store().addOrgRole(org, 0, "秘书", 1, 2)
        hub(owner).tap("角色管理")
        driver.row(0, "rcl_role_member_list", "iv_role_editor")
        driver.tap("添加成员")
        driver.row(1, "rcl_member_list", "rbt_checkout").tap("提交")
        assertEquals(setOf(secretary.id), memberOf(member)!!.roleIds)
        assertEquals(1, list("rcl_role_member_list").adapter!!.itemCount)
        driver.tap("编辑权限")
        // Switching off row 1 removes permission 2 and leaves 1.
        driver.row(1, "rcl_permission_list", "swb_checkout").tap("保存")
        assertEquals("操作成功", driver.toast)
        assertEquals(setOf(1), secretary.permissionIds)
        driver.tap("移除").tap("确定")
        assertTrue(memberOf(member)!!.roleIds.isEmpty())
        driver.type("et_role_name", "干事").tap("修改名称")
        assertEquals("干事", secretary.name)
        driver.row(0, "rcl_role_member_list", "iv_role_editor").tap("删除角色").tap("确定")
        // After the deletion no top-level role remains.
        assertTrue(org.roles.none { it.departmentId == 0 })
    }

    @Test
    fun superAdminsAddAndRemove() {
        hub(owner).tap("超级管理员")
        assertEquals("组织创建者:老王", driver.text("tv_create_org_name"))
        driver.tap("添加")
        // Row 1 of the member list is the member.
        driver.row(1, "rcl_member_list", "rbt_checkout").tap("确定")
        assertTrue(memberOf(member)!!.superAdmin)
        assertEquals(1, list("rcl_admin_list").adapter!!.itemCount)
        driver.tap("移除").tap("确定")
        assertFalse(memberOf(member)!!.superAdmin)
        assertEquals(0, list("rcl_admin_list").adapter!!.itemCount)
    }

    @Test
    fun theOrganisationsDescription() {
        hub(owner).tap("组织信息").tap("组织简介").type("etOrgInfo", "每周六环湖骑行").tap("tvSaveOrgInfo")
        assertEquals("操作成功", driver.toast)
        assertEquals("每周六环湖骑行", org.description)
    }

    @Test
    fun medalWallDetailsAndShowcase() {
        // The operator endpoint grants two medals, identified by number.
        listOf(3, 6).forEach { operator("organization/${org.id}/medal/$it") }   // 组织之星, 志愿标兵
        signIn(owner)
        driver.start().tap("我的").tap("cl_wrap_create").tap(org.name).tap("rlWrapMedal")
        assertEquals("2", driver.text("tvUserCount"))
        assertEquals("老王", driver.text("tvUserName"))
        driver.tap("志愿标兵")
        assertEquals("志愿标兵", driver.text("tvName"))
        driver.back().tap("ivSetMedal").tap("志愿标兵").tap("tvSuccess")
        assertEquals("操作成功", driver.toast)
        // The medals keep the order they were granted in, and only the chosen one has show set.
        assertEquals(listOf(false, true), org.medals.map { it.getBooleanValue("show") })
    }

    @Test
    fun findAServiceByTypeOrLabels() {
        // nothing in the app opens the screen: it is started as its own
        signIn(member)
        // The screen is opened by an explicit Intent once the app has started.
        driver.start().start(Intent(app, LookingServiceDelegate::class.java)).tap("组织类型")
        assertTrue(driver.activity is OrganizationTypeDelegate)
        driver.back().tap("筛选").tap("跑步")
        // The first label of the first group is kept so that its isChecked can be read after the
        // reset.
        val running = (list("rcl_label_list").adapter as ProfileLabelAdapter).data[0].childList!![0]
        assertTrue(running.isChecked)
        // the reset was written to another name than the one the rows read, so it cleared nothing
        driver.tap("重置")
        assertFalse(running.isChecked)
    }
}
