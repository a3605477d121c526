/*
 * User record whose string fields default to empty, so it can be built with no arguments; only
 * status is nullable.
 */
package com.dallaria.modulehome.data.protocal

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
