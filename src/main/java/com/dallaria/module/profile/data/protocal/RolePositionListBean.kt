/*
 * Holds one role position record, with empty-string defaults for text fields, while departmentId
 * and status stay null when absent.
 */
package com.dallaria.module.profile.data.protocal

data class RolePositionListBean(
    val organizationId: String = "",
    val positionName: String = "",
    val permissionsIds: String = "",
    val createTime: String = "",
    val departmentId: Int? = null,
    val updateTime: String = "",
    val id: String = "",
    val status: Int? = null,
)
