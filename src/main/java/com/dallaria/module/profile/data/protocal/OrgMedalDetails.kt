/*
 * Medal details; labelId, level and type lack defaults, so each must be passed.
 */
package com.dallaria.module.profile.data.protocal

data class OrgMedalDetails(
    val createtime: String="",
    val labelId: Int?,
    val level: Int?,
    val name: String="",
    val id: String="",
    val pic: String="",
    val type: Int?,
    val content: String="",
)
