package com.dallaria.corelibrary.entity

/**
 * 微信授权得到的用户信息
 */
data class WeixinUser(
    var headimgurl: String = "",
    var nickname: String = "",
    var openId: String = "",
    var sex: String = "",
    var unionid: String = ""
)
