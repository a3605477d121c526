/*
 * Holds a user's profile values.
 */
package com.dallaria.modulefound.data.protocal

/**
 * avatar, id, username and mobile are var, so they can change after construction.
 */
data class UserInfoBean (

    var avatar: String = "",
    var id: String = "",
    var username: String = "",
    var mobile: String = "",
    val slogan: String = "",
    val backgroundImg: String? = null
)
