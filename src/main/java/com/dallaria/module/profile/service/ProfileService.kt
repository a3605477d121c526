/*
 * Declares the profile module's remote calls for organizations, departments, positions, members,
 * admins, medals, banners and task labels. Every method returns an RxJava Observable<String> and
 * leaves decoding to the caller. OrganizationTypelabelDelegate, for one, parses the getTaskLabels
 * string into OrganizationLabelBean objects with Moshi. Some calls take separate string ids, while
 * others take a Map of fields. setOrgMedal alone allows null values in its map.
 */
package com.dallaria.module.profile.service

import io.reactivex.Observable

interface ProfileService {
    //    会员内页 我的角色数

    fun myCurrentRole(orgId:String): Observable<String>

    //    会员内页 我的部门

    fun myManagerDeps(orgMemberId:String): Observable<String>

    //    会员内页 创建部门

    fun createDepartment(map: Map<String, Any>): Observable<String>

    //    修改部门

    fun editDepartment(
        id: String,
        name: String
    ): Observable<String>

    //    删除部门

    fun delDepartment(
        departmentId: String,
        orgId: String
    ): Observable<String>

    //    角色创建职位
    fun createRolePosition(
        departmentId: Int,
        organizationId: String,
        positionName: String
    ): Observable<String>

    //角色编辑职位
    fun editorRolePosition(map: Map<String, Any>): Observable<String>

    /**
     * Unlike createRolePosition, which takes departmentId as an Int, this call takes the
     * department id as a String, so callers holding the other form must convert it.
     */
    fun getRoleDepPositionList(
        depId: String,
        orgId: String
    ): Observable<String>

    //机构详情
    fun getOrganizationInfo(
        id: String
    ): Observable<String>

    //删除职位
    fun delRolePosition(
        id: String,
        orgId: String
    ): Observable<String>

    //获取职位信息
    fun getRolePositionInfo(
        positionId: String
    ): Observable<String>

    //切换机构
    fun switchOrg(
        orgId: String
    ): Observable<String>

    //添加角色用户
    fun addRoleMember(
        orgId: String,
        orgUsers: String,
        positionId: String
    ): Observable<String>

    //移除角色用户
    fun removeRolePositionMember(
        orgId: String,
        orgUserId: String,
        positionId: String
    ): Observable<String>

    //部门用户列表
    fun departmentUserList(
        departmentId: String
    ): Observable<String>

    //角色用户列表
    fun orgRoleList(
        orgId: String,
        positionId: String
    ): Observable<String>

    //职位列表
    fun getRolePositionList(
        orgId: String
    ): Observable<String>

    //修改角色权限
    fun rolePermissionsEditor(
        permissionsIds: String,
        positionId: String
    ): Observable<String>

    //权限列表
    fun getPermissionList(type: String): Observable<String>

    //查找用户
    fun searchUsear(searchStr: String): Observable<String>

    //添加组织成员
    fun pullMembers(members: String, orgId: String): Observable<String>

    //踢出组织成员
    fun kickedOutMember(id: String): Observable<String>

    //获得机构的用户列表
    fun getOrganizationMemberList(orgId: String): Observable<String>

    /**
     * Takes only the organization id, while addDepMember and removeMemberDep also need department
     * and member ids.
     */
    fun createOrgMemberInfo(orgId: String): Observable<String>

    fun addDepMember(departmentId: String, orgId: String, orgMemberId: String): Observable<String>

    /**
     * The argument order here is department, member, organization, whereas addDepMember expects
     * department, organization, member. Since all three are Strings, a swapped positional call
     * still compiles.
     */
    fun removeMemberDep(
        departmentId: String,
        memberId: String,
        orgId: String
    ): Observable<String>

    /**
     * 获取勋章列表
     */
    fun getOrgMedal(orgId: String): Observable<String>

    /**
     * 获取勋章数量
     */
    fun getOrgMedalCount(userId: String): Observable<String>

    /**
     * 修改勋章
     */
    fun setOrgMedal(orgId: String, map: Map<String, Any?>): Observable<String>

    /**
     * 获取勋章详情
     */
    fun getOrgMedalDetails(id: String): Observable<String>



    /**
     * The only call here with no parameters.
     */
    fun getOrganizationList(): Observable<String>

    //部门列表
    fun departmentList(orgId: String): Observable<String>

    //部门树
    fun departmentTreeList(orgId: String): Observable<String>

    //获取成员信息
    fun getMemberInfo(id: String): Observable<String>

    //获取个人身份档案预览
    fun getUserPreview(memberId: String): Observable<String>

    /**
     * Has the same (orgId, targetMemberId) signature as removeAdminMember, so the compiler cannot
     * catch a call made to the wrong one.
     */
    fun addMemberAdmin(orgId: String, targetMemberId: String): Observable<String>

    fun removeAdminMember(orgId: String, targetMemberId: String): Observable<String>

    /**获取admin列表*/
    fun orgAdminMemberList(orgId: String): Observable<String>

    /**
     * 获取轮播图
     */
    fun getBanner(type: Int): Observable<String>

    /**
     * 获取任务标签
     */
    fun getTaskLabels(category: Int): Observable<String>

    /**
     * 编辑成员信息
     */
    fun updateMemberDep(map: Map<String, Any>): Observable<String>

    /**
     * 编辑成员信息
     */
    fun updateMemberRole(map: Map<String, Any>): Observable<String>

    /**
     * 更新组织成员别名
     */
    fun updateUserAlias(map: Map<String, Any>): Observable<String>

    /**
     * Sends just the id and the new description; no other organization field is part of this call.
     */
    fun updateOrgInfo(id: String, description: String): Observable<String>
}
