/*
 * Plain data holder in which auth, logo and type must be passed, possibly as null, and status
 * starts true and can change.
 */
package com.dallaria.modulemember.data.protocal

data class MemberFollowOrgBean(
    val owner: String = "",
    val auth: Int?,
    val createTime: String = "",
    val name: String = "",
    val logo: String?,
    val id: String = "",
    val type: Int?,
    val pics: String = "",
    var status: Boolean = true
)
