/*
 * Models one notice entry as an immutable data class whose fields all default to empty strings,
 * zero or an empty Org.
 */
package com.dallaria.modulemember.data.protocal

/**
 * type, category and org are nullable, so readers must still handle null despite these defaults.
 */
data class NoticeListBean(
    val createTime: String = "",
    val id: String = "",
    val title: String = "",
    val type: Int? = 0,
    val content: String = "",
    val memberId: String = "",
    val username: String = "",
    val avatar: String = "",
    val taskId: String = "",
    val category: Int? = 0,
    val pic: String = "",
    val message: String = "",
    val org: Org? = Org()
)
