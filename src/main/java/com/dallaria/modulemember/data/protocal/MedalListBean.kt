/*
 * Plain data holder in which only show and sort can change, and level and sort have no defaults,
 * so every call must pass them, even as null.
 */
package com.dallaria.modulemember.data.protocal

data class MedalListBean(
    val createtime: String = "",
    val labelId: String = "",
    val level: Int?,
    val name: String = "",
    val pid: String = "",
    val id: String = "",
    val pic: String = "",
    var sort: Int?,
    val content: String = "",
    val status: String = "",
    var show: Boolean = false
)
