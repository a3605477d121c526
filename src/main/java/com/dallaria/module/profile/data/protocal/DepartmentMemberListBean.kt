package com.dallaria.module.profile.data.protocal

/**
 * 部门成员树结构
 */

data class DepartmentMemberListBean (
    val positionName: String = "",
    val roleIds: String = "",
    val createTime: String = "",
    val departmentId: String = "",
    val isManager: Boolean = false,
    val pid: String = "",
    val updateTime: String = "",
    val id: String = "",
    val memberId: String = "",
    val status: String = "",
    val avatar: String = "",
    val username: String = "",
    val note: String? = null
)
