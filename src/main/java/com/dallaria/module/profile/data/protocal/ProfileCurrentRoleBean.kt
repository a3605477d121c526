/*
 * Carries one member's role flags and role text; omitted values default to false or empty.
 */
package com.dallaria.module.profile.data.protocal

data class ProfileCurrentRoleBean(
    val isSupperAdmin: Boolean = false,
    val orgMemberId: String = "",
    val isOwner: Boolean = false,
    val roles: String = "",// 成员正在角色
    val isDepAdmin: Boolean = false,
    val hasEditOrg: Boolean = false
)
