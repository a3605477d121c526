package com.dallaria.moduletask.data.protocal

/**
 * 审核信息
 */
data class TaskAuditBean(
    val createtime: String = "",
    val id: String = "",
    val taskId: String = "",
    val memberId: String = "",
    val status: Int? =null) {
}
