package com.dallaria.modulehome.entity

/**
 * @Description: 好友消息
 **/
data class FriendListBean (
    var content: String,
    var name: String,
    var avatar: String,
    var account: String,
    var isMyFriend: Boolean=false
)
