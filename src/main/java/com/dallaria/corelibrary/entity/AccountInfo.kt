package com.dallaria.corelibrary.entity

/**
 * 云信账号信息
 */
data class AccountInfo(
    var account: String = "",
    var token: String = "",
    var nick: String = "",
    var avatar: String = "",
    var time: Long = 0
)
