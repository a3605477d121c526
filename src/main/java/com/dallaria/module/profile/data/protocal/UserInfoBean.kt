/*
 * Holds one user's profile as a mutable record whose defaults let it be built from partial data.
 */
package com.dallaria.module.profile.data.protocal

/**
 * The generated equals, hashCode, toString and copy cover all eleven properties, password
 * included.
 */
data class UserInfoBean(
    var netToken: String = "",
    var role: String = "",
    var sex: String = "",
    var mobile: String = "",
    var updateTime: String = "",
    var avatar: String = "",
    var password: String = "",
    var createTime: String = "",
    var id: String = "",
    var username: String = "",
    var status: Int? = null
)
