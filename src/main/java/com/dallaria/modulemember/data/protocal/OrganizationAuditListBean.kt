package com.dallaria.modulemember.data.protocal

/**
 * 组织
 */

data class OrganizationAuditListBean(
    val id: String = "",
    val orgId: String = "",
    val memberId: String = "",
    val toMemberId: String = "",
    val content: String = "",
    var status: Int? = null,
    val username: String = "",
    val avatar: String = "",
    val type: Int? = null,
    val orgMemberAuditId: String = ""
)
