/*
 * Medal list entry; sort and show are mutable, and show starts false unless passed.
 */
package com.dallaria.module.profile.data.protocal

data class OrgMedalListBean(
    val createtime: String ="",
    val labelId: String ="",
    val level: Int?,
    val name: String ="",
    val pid: String ="",
    val id: String ="",
    val pic: String ="",
    var sort: Int?,
    val content: String ="",
    val status: String ="",
    var show: Boolean = false
)
