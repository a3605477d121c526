/*
 * Data class of four read-only string fields, all with defaults, so it can be constructed with no
 * arguments.
 */
package com.dallaria.modulefound.data.protocal

data class StarUsersBean(
    val uid: String = "",
    val mid: String = "",
    val id: String = "",
    val username: String = ""
)
