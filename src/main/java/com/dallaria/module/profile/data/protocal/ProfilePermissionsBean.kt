/*
 * Holds one permission's name, id and type; only isCheck is mutable.
 */
package com.dallaria.module.profile.data.protocal

data class ProfilePermissionsBean(
    val name: String = "",
    val id: String = "",
    val type: String = "",
    var isCheck: Boolean = false
)
