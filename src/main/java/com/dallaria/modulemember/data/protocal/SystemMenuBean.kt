/*
 * Holds one system menu entry with its latest notice; count defaults to zero and lastNotice to
 * null.
 */
package com.dallaria.modulemember.data.protocal

data class SystemMenuBean(
    val icon: String = "",
    val id: Int? = null,
    val sort: String = "",
    val title: String = "",
    val type: Int? = null,
    val status: Int? = null,
    val lastNotice: LastNoticeBean? = null,
    val count:Int=0
)
