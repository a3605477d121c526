/*
 * Holds one notice's id, title, type, content and creation time, all defaulting to empty strings.
 */
package com.dallaria.modulemember.data.protocal

data class LastNoticeBean(
    val createTime: String = "",
    val id: String = "",
    val title: String = "",
    val type: String = "",
    val content: String = "",
)
