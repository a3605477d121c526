package com.dallaria.module.profile.data.api

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * <p>
 * 个人中心接口
 */
interface ProfileServiceApi {

    /**
     * 获取角色权限列表
     */
    @GET("/member-center/org/role/permissions/list")
    fun getPermissionList(@Query("type") type: String): Observable<String>

    /**
     * 创建角色
     */
    @POST("/member-center/org/role/position/create")
    fun createRolePosition(
        @Body req: RequestBody
    ): Observable<String>

    /**
     * 部门列表
     */
    @GET("/member-center/org/department/list/{orgId}")
    fun departmentList(@Path("orgId") orgId: String): Observable<String>

    /**
     * 部门树形结构列表
     */
    @GET("/member-center/org/department/list/tree/{orgId}")
    fun departmentTreeList(
        @Path("orgId") orgId: String
    ): Observable<String>

    /**
     * 获取部门用户列表
     */
    @GET("/member-center/org/department/user/list")
    fun departmentUserList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 创建部门
     */
    @POST("/member-center/org/department/create")
    fun createDepartment(
        @Body req: RequestBody
    ): Observable<String>

    /**
     * 编辑部门
     */
    @POST("/member-center/org/department/edit")
    fun editDepartment(
        @Body req: RequestBody
    ): Observable<String>

    /**
     * 删除部门
     */
    @GET("/member-center/org/department/del")
    fun delDepartment(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取角色职位互动列表
     */
    @GET("/member-center/org/role/position/list")
    fun getRolePositionList(@Query("orgId") orgId: String): Observable<String>

    /**
     * 获取部门与职位
     */
    @GET("/member-center/org/role/position/dep/list/")
    fun getRoleDepPositionList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取用户个人资料信息
     */
    @GET("/member-center/org/member/info/{id}")
    fun getMemberInfo(@Path("id") id: String): Observable<String>

    /**
     * 生成组织成员信息
     */
    @GET("/member-center/org/member/owner/info/{orgId}")
    fun createOrgMemberInfo(@Path("orgId") orgId: String): Observable<String>

    /**
     * 获取组织信息列表
     */
    @GET("/member-center/organization/profile/org")
    fun getOrganizationList(): Observable<String>

    /**
     * 获取组织成员列表
     */
    @GET("/member-center/org/member/list/{orgId}")
    fun getOrganizationMemberList(@Path("orgId") orgId: String): Observable<String>

    /**
     * 切换组织
     */
    @GET("/member-center/organization/switch/org")
    fun switchOrg(@Query("orgId") orgId: String): Observable<String>

    /**
     * 获取组织信息
     */
    @GET("/member-center/organization/info/{id}")
    fun getOrganizationInfo(@Path("id") id: String): Observable<String>

    /**
     * 填写组织资料信息
     */
    @POST("/member-center/organization/fill/org/info")
    fun updateOrgInfo(@Body req: RequestBody): Observable<String>

    /**
     * 修改用户备注
     */
    @PUT("/member-center/org/member/edit/alias")
    fun updateUserAlias(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取用户参加或者创建的任务标签
     */
    @GET("/activity-center/task/labels/{category}")
    fun getTaskLabel(@Path("category") category: Int): Observable<String>

    /**
     * 获取角色信息
     */
    @POST("/member-center/org/role/position/info/{positionId}")
    fun getRolePositionInfo(@Path("positionId") positionId: String): Observable<String>

    /**
     * 修改角色信息
     */
    @POST("/member-center/org/role/position/edit")
    fun editorRolePosition(
        @Body req: RequestBody
    ): Observable<String>

    /**
     * 删除或者增加角色用户
     */
    @GET("/member-center/org/role/add")
    fun addRoleMember(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 删除或者增加角色权限
     */
    @GET("/member-center/org/role/permissions/edit")
    fun rolePermissionsEditor(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 增加部门用户
     */
    @GET("/member-center/org/member/add/dep")
    fun addDepMember(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 修改用户部门
     */
    @POST("/member-center/org/member/add/more/dep")
    fun updateMemberDep(@Body req: RequestBody): Observable<String>

    /**
     * 修改用户角色
     */
    @POST("/member-center/org/member/add/more/role")
    fun updateMemberRole(@Body req: RequestBody): Observable<String>

    /**
     * 删除角色职位
     */
    @GET("/member-center/org/role/position/del")
    fun delRolePosition(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 添加组织下的超级管理员
     */
    @GET("/member-center/org/member/supper/admin/add")
    fun addMemberAdmin(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 拉取组织成员
     */
    @GET("/member-center/org/member/pull/members")
    fun pullMembers(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 部门删除成员
     */
    @GET("/member-center/org/member/remove/dep")
    fun removeMemberDep(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取组织下的超级管理员列表
     */
    @GET("/member-center/org/member/supper/admin/list/{orgId}")
    fun orgAdminMemberList(@Path("orgId") orgId: String): Observable<String>

    /**
     * 删除超级管理员
     */
    @GET("/member-center/org/member/supper/admin/remove")
    fun removeAdminMember(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 踢出组织
     */
    @GET("/member-center/org/member/kicked/out/{id}")
    fun kickedOutMember(@Path("id") id: String): Observable<String>

    /**
     * 搜索用户
     */
    @GET("/member-center/user/like")
    fun searchUser(@Query("searchStr") searchStr: String): Observable<String>

    /**
     * 删除角色用户
     */
    @GET("/member-center/org/role/remove")
    fun removeRolePositionMember(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取团队默认展示的 Banner
     */
    @GET("/system-notice-center/app/list/{type}")
    fun getBanner(@Path("type") type: Int): Observable<String>

    /**
     * 搜索获取角色列表
     */
    @GET("/member-center/org/role/list")
    fun orgRoleList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 获取预览用户信息
     */
    @GET("/member-center/user/preview/{memberId}")
    fun getUserPreview(@Path("memberId") memberId: String): Observable<String>

    /**
     * 获取组织成员获得的勋章
     */
    @GET("/member-center/medal/org/wall")
    fun getOrgMedal(@Query("orgId") orgId: String): Observable<String>

    /**
     * 根据用户 ID 获取用户勋章总数
     */
    @GET("/member-center/medal/org/wall/count/{userId}")
    fun getOrgMedalCount(@Path("userId") userId: String): Observable<String>

    /**
     * 获取勋章详情
     */
    @GET("/member-center/medal/detail/{id}")
    fun getOrgMedalDetails(@Path("id") id: String): Observable<String>

    /**
     * 设置勋章排序
     */
    @POST("/member-center/medal/org/sort/{orgId}")
    fun setOrgMedal(
        @Path("orgId") orgId: String,
    @Body req: RequestBody
    ): Observable<String>

    /**
     * 我当前所扮演的角色
     */
    @GET("member-center/org/member/my/current/role")
    fun myCurrentRole(@Query("orgId") orgId: String): Observable<String>

    /**
     * 我管理的部门
     */
    @GET("/member-center/org/member/my/manager/deps")
    fun myManagerDeps(@Query("orgMemberId") orgMemberId: String): Observable<String>

}
