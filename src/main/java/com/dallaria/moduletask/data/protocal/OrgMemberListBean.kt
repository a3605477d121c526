/*
 * Holds one organization member's profile, role and status fields; isSelect is the only var, so
 * selection can change in place.
 */
package com.dallaria.moduletask.data.protocal

data class OrgMemberListBean(
    val sex: Int? = null,
    val pid: Int? = null,
    val avatar: String = "",
    val positionName: String = "",
    val roleIds: String = "",
    val createTime: String = "",
    val id: String = "",
    val memberId: String = "",
    val status: Int? = null,
    val username: String = "",
    var isSelect: Boolean = false,
)
