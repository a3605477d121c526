/*
 * Holds one row of an organization member list, with every field defaulted so that partial records
 * still construct.
 */
package com.dallaria.module.profile.data.protocal

/**
 * isSelect is the only var, so a row's selection state can change in place.
 */
data class OrganizationMemberListBean(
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
    val note: String? = null,
    var isSelect: Boolean = false
)
