/*
 * Immutable user record whose three text fields have no defaults, so every field must be passed.
 */
package com.dallaria.corelibrary.entity

data class UserInfo (
    /**
     * 头像地址
     */
    val avatar: String,

    /**
     * 账号
     */
    val account: String,

    /**
     * 姓名
     */
    val name: String
)
