package com.dallaria.modulemember.data.protocal

/**
 * uid, toUsername and toUserId have no default and may be null; the text fields default to empty.
 */
data class CommentListBean(
    val uid: Int?,//你的id
    val createTime: String = "",//创建时间
    val fcmid: String = "",//对方fcm令牌
    val id: String = "",//评论id
    val content: String = "",//评论内容
    val username: String = "",//你的username
    val toUsername: String?,//对方username
    val toUserId: Long?,//对方id
)
