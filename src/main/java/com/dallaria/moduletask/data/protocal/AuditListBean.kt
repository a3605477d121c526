/*
 * Holds one audit entry with every field defaulted, so it builds from partial data; status,
 * noticeType and audit stay mutable.
 */
package com.dallaria.moduletask.data.protocal

data class AuditListBean(
        val taskName: String = "",
        val avatar: String = "",
        val taskId: String = "",
        val username: String = "",
        var status: Int? = null,
        val id: String = "",
        val memberId: String = "",
        val pics: String = "",
        var noticeType: Int? = 0,
        var audit: Int? = null,
        val category: Int? = null  // 任务方式
)
