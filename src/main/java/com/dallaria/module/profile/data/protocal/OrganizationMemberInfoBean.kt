/*
 * Holds one organization member's detail record, with every field defaulted so that a partially
 * filled record still constructs.
 */
package com.dallaria.module.profile.data.protocal

/**
 * Unlike the list row, pid is a String here, and department and position names come as nullable
 * lists.
 */
data class OrganizationMemberInfoBean(
    val sex: Int? = null,
    val pid: String = "",
    val avatar: String = "",
    val positionName: String = "",
    val roleIds: String = "",
    val isManager: Boolean = false,
    val id: String = "",
    val memberId: String = "",
    val username: String = "",
    val note: String? = null,
    val depNames: List<String>? = null,
    val positionNames: List<String>? = null
)
