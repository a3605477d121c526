/*
 * Describes one department record with string fields defaulting to empty.
 */
package com.dallaria.module.profile.data.protocal

/**
 * Only isSelect and isShow are var, so they can change in place.
 */
data class ProfileDepartmentListBean(
    val manager: String = "",
    val createTime: String = "",
    val name: String = "",
    val pid: String = "",
    val updateTime: String = "",
    val id: String = "",
    val orgId: String = "",
    val content: String = "",
    val status: Int? = null,
    var isSelect: Boolean = false,
    var isShow: Boolean = false
)
