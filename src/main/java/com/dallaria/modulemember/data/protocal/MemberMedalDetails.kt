/*
 * Read-only data holder whose labelId, level and type have no defaults, so every construction must
 * pass them, possibly as null.
 */
package com.dallaria.modulemember.data.protocal

data class MemberMedalDetails(
    val createtime: String = "",
    val labelId: Int?,
    val level: Int?,
    val name: String = "",
    val id: String = "",
    val pic: String = "",
    val type: Int?,
    val content: String = ""
)
