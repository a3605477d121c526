/*
 * Holds one task record as plain values; text fields default to an empty string, while numeric
 * fields and the label list are nullable.
 */
package com.dallaria.modulefound.data.protocal

/**
 * Every argument except emergency, payType, audit, labelName, count, people, category and status
 * can be omitted; price falls back to null.
 */
data class TaskAssListBean (
    val creatorUserId: String = "",
    val emergency: Int?,
    val title: String = "",
    val creatorOrganizationId: String = "",
    val payType: Int?,
    val price: Float? = null,
    val audit: Int?,
    val id: String = "",
    val beginTime: String = "",
    val labelName: List<String>?,
    val deadline: String = "",
    val address: String = "",
    val count: Int?,
    val updateTime: String = "",
    val label: String = "",
    val avatar: String = "",
    val people: Int?,
    val createTime: String = "",
    val endTime: String = "",
    val category: Int?,
    val status: Int?,
    val username: String = "",


)
