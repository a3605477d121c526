/*
 * Links a position name to organization and department ids, each defaulting to empty.
 */
package com.dallaria.module.profile.data.protocal

data class RolePositionBean(
    val organizationId: String = "",
    val positionName: String = "",
    val departmentId: String = "",
    val id: String = ""
)
