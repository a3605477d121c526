/*
 * Mutable creator profile whose string fields default to empty, but score has no default and must
 * be passed.
 */
package com.dallaria.moduletask.data.protocal

data class CreatorInfoBean(
    var netToken: String = "",
    var role: String = "",
    var sex: String = "",
    var mobile: String = "",
    var avatar: String = "",
    var username: String = "",
    var score: Double?
)
