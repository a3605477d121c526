/*
 * Connects the profile and organization screens to the network layer. Every method gets a
 * ProfileServiceApi implementation from RetrofitClient.getInstance() and passes its arguments to
 * the API method of the same or a similar name. Arguments reach the API in one of three shapes:
 * passed through unchanged, packed into a Map with fixed keys, or packed into a Map and then
 * wrapped by reqBody. The class has no fields, so calls can be made in any order and share no
 * state here. Each result is the API's Observable<String>, returned unsubscribed with no
 * scheduler, mapping or error handling added, so callers parse the raw string and choose threads
 * themselves.
 */
package com.dallaria.module.profile.service.impl

import com.dallaria.ktbaselibrary.common.ext.reqBody
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.module.profile.data.api.ProfileServiceApi
import com.dallaria.module.profile.service.ProfileService

import io.reactivex.Observable

/**
 * The API implementation is fetched inside each method rather than stored, so nothing here must be
 * set up before the first call.
 */
class ProfileServiceImpl : ProfileService {
    /**
     * The id is forwarded as the only argument; no empty or blank check is made here or in any
     * method below.
     */
    override fun myManagerDeps(orgMemberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java).myManagerDeps(orgMemberId)
    }

    override fun pullMembers(members: String, orgId: String): Observable<String> {
        // Sent as a plain Map without reqBody; members is a single String, so several members must
        // already be combined by the caller.
        val map = mapOf("members" to members, "orgId" to orgId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java).pullMembers(map)
    }

    override fun getBanner(type: Int): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java).getBanner(type)
    }

    override fun updateOrgInfo(id: String, description: String): Observable<String> {
        // Unlike pullMembers, this map is wrapped by reqBody; id "7" and description "hi" give
        // {id=7, description=hi}, in that key order, since mapOf keeps insertion order.
        val map = mapOf("id" to id, "description" to description)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .updateOrgInfo(reqBody(map))
    }

    /**
     * The caller's map goes through as is, without reqBody, while updateMemberRole and
     * updateMemberDep below wrap theirs, so the two forms are not interchangeable.
     */
    override fun updateUserAlias(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .updateUserAlias(map)
    }

    /**
     * The caller supplies every key; this layer adds none and hands the map straight to reqBody.
     */
    override fun updateMemberRole(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .updateMemberRole(reqBody(map))
    }

    override fun updateMemberDep(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .updateMemberDep(reqBody(map))
    }

    override fun getOrgMedalCount(userId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrgMedalCount(userId)
    }

    override fun getOrgMedal(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrgMedal(orgId)
    }

    override fun getOrgMedalDetails(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrgMedalDetails(id)
    }

    override fun getUserPreview(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getUserPreview(memberId)
    }

    /**
     * Only this method accepts null map values; they reach reqBody unchanged, and orgId travels as
     * a separate argument rather than inside the map.
     */
    override fun setOrgMedal(orgId: String, map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .setOrgMedal(orgId, reqBody(map))
    }

    override fun myCurrentRole(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .myCurrentRole(orgId)
    }

    override fun removeAdminMember(orgId: String, targetMemberId: String): Observable<String> {
        // Uses the same two keys as addMemberAdmin; the two methods differ only in which API
        // method receives the map.
        val map = mapOf("orgId" to orgId, "targetMemberId" to targetMemberId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .removeAdminMember(map)
    }

    override fun orgAdminMemberList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .orgAdminMemberList(orgId)
    }

    override fun addMemberAdmin(orgId: String, targetMemberId: String): Observable<String> {
        val map = mapOf("orgId" to orgId, "targetMemberId" to targetMemberId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .addMemberAdmin(map)
    }

    override fun createOrgMemberInfo(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .createOrgMemberInfo(orgId)
    }

    override fun kickedOutMember(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .kickedOutMember(id)
    }

    override fun getRolePositionInfo(positionId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getRolePositionInfo(positionId)
    }

    override fun removeRolePositionMember(
        orgId: String,
        orgUserId: String,
        positionId: String
    ): Observable<String> {
        // Three ids under fixed keys orgId, orgUserId and positionId; the key names must match
        // exactly, since no other mapping happens.
        val map = mapOf("orgId" to orgId, "orgUserId" to orgUserId, "positionId" to positionId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .removeRolePositionMember(map)
    }

    override fun delRolePosition(id: String, orgId: String): Observable<String> {
        // The position id goes under the key "id" while orgId keeps its own name.
        val map = mapOf("id" to id, "orgId" to orgId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .delRolePosition(map)
    }

    override fun orgRoleList(orgId: String, positionId: String): Observable<String> {
        val map = mapOf("orgId" to orgId, "positionId" to positionId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .orgRoleList(map)
    }

    override fun addRoleMember(
        orgId: String,
        orgUsers: String,
        positionId: String
    ): Observable<String> {
        // orgUsers is one String, as with members in pullMembers, so multiple users arrive already
        // combined by the caller.
        val map = mapOf("orgId" to orgId, "orgUsers" to orgUsers, "positionId" to positionId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .addRoleMember(map)
    }

    override fun editorRolePosition(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .editorRolePosition(reqBody(map))
    }

    override fun rolePermissionsEditor(
        permissionsIds: String,
        positionId: String
    ): Observable<String> {
        // All permission ids travel in one String under the key permissionsIds.
        val map = mapOf("permissionsIds" to permissionsIds, "positionId" to positionId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .rolePermissionsEditor(map)
    }

    override fun getRoleDepPositionList(depId: String, orgId: String): Observable<String> {
        val map = mapOf("depId" to depId, "orgId" to orgId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getRoleDepPositionList(map)
    }

    override fun getRolePositionList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getRolePositionList(orgId)
    }

    override fun createRolePosition(
        departmentId: Int,
        organizationId: String,
        positionName: String
    ): Observable<String> {
        // The values mix an Int with Strings; departmentId 3, organizationId "o1" and positionName
        // "Lead" give reqBody {departmentId=3, organizationId=o1, positionName=Lead}.
        val map = mapOf(
            "departmentId" to departmentId,
            "organizationId" to organizationId,
            "positionName" to positionName
        )
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .createRolePosition(reqBody(map))
    }

    override fun getPermissionList(type: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getPermissionList(type)
    }

    override fun addDepMember(
        departmentId: String,
        orgId: String,
        orgMemberId: String
    ): Observable<String> {
        // The member key here is orgMemberId, while removeMemberDep below uses memberId.
        val map = mapOf("departmentId" to departmentId, "orgId" to orgId, "orgMemberId" to orgMemberId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .addDepMember(map)
    }

    override fun removeMemberDep(
        departmentId: String,
        memberId: String,
        orgId: String
    ): Observable<String> {
        val map = mapOf("departmentId" to departmentId, "memberId" to memberId, "orgId" to orgId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .removeMemberDep(map)
    }

    override fun delDepartment(departmentId: String, orgId: String): Observable<String> {
        val map = mapOf("departmentId" to departmentId, "orgId" to orgId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .delDepartment(map)
    }

    override fun editDepartment(id: String, name: String): Observable<String> {
        // The parameter id is sent under the key departmentId, not id; id "12" and name "Sales"
        // give reqBody {departmentId=12, name=Sales}.
        val map = mapOf("departmentId" to id, "name" to name)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .editDepartment(reqBody(map))
    }

    override fun getMemberInfo(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java).getMemberInfo(id)
    }

    override fun departmentTreeList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .departmentTreeList(orgId)
    }

    override fun departmentUserList(departmentId: String): Observable<String> {
        // A single id is wrapped in a one-entry map because this API method is given a Map,
        // whereas departmentList below passes orgId directly.
        val map = mapOf("departmentId" to departmentId)
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .departmentUserList(map)
    }

    override fun departmentList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .departmentList(orgId)
    }

    /**
     * The caller-built map is wrapped by reqBody with no keys checked or added.
     */
    override fun createDepartment(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .createDepartment(reqBody(map))
    }

    override fun getOrganizationMemberList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrganizationMemberList(orgId)
    }

    /**
     * The override is named searchUsear but calls searchUser on the API, so each name must stay in
     * step with its own interface.
     */
    override fun searchUsear(searchStr: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .searchUser(searchStr)
    }

    override fun getOrganizationInfo(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrganizationInfo(id)
    }

    override fun switchOrg(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .switchOrg(orgId)
    }

    /**
     * Takes no arguments; the whole request is defined by the API method.
     */
    override fun getOrganizationList(): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getOrganizationList()
    }

    /**
     * The plural override name forwards to getTaskLabel on the API, with category passed
     * unchanged.
     */
    override fun getTaskLabels(category: Int): Observable<String> {
        return RetrofitClient.getInstance().create(ProfileServiceApi::class.java)
            .getTaskLabel(category)
    }
}
