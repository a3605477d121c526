/*
 * Holds one friend message with the sender's details and text; every field defaults to empty
 * except the mutable, nullable status.
 */
package com.dallaria.modulemember.data.protocal

data class FriendMessageListBean(
    val friendId: String = "",
    val createTime: String = "",
    val updateTime: String = "",
    val id: String = "",
    val avatar: String = "",
    val message: String = "",
    val username: String = "",
    val memberId: String = "",
    var status: Int? = null

)
