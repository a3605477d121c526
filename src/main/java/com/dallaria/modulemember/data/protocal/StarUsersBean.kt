/*
 * Plain user record whose four string fields all default to empty.
 */
package com.dallaria.modulemember.data.protocal

data class StarUsersBean(
    val uid: String = "",
    val mid: String = "",
    val id: String = "",
    val username: String = ""
)
