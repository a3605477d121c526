/*
 * Holds one record's header fields in a data class with generated equals, copy and toString.
 */
package com.dallaria.moduletask.data.protocal

/**
 * payType, audit, status, labelName and labelPics lack defaults and must always be passed; the val
 * fields change only through copy.
 */
data class HeaderBean(
    var creatorUserId: String = "",
    var count: Int = 0,
    var emergency: String = "",
    var updateTime: String = "",
    var label: String = "",
    var title: String = "",
    var people: String = "",
    var needPay: String = "",
    var payType: Int?,
    var price: String = "",
    var audit: Int?,
    var id: String = "",
    val beginTime: String = "",
    val deadline: String = "",
    val endTime: String = "",
    val createTime: String = "",
    val creatorOrganizationId: String = "",
    val orgName: String = "",
    val logo: String = "",
    var category: String = "",
    var showLevel: String = "",
    var status: Int,
    var labelName: List<String>?,
    var labelPics: List<String>?,
)
