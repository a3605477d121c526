package com.dallaria.modulefound.data.protocal

/**
 * @Description：评论列表实体类
 *
 */
data class CommentListBean(
        val uid: String = "",
        val createTime: String = "",
        val fcmid: String = "",
        val id: String = "",
        val content: String = "",
        val username: String = "",
        val toUsername: String?,
        val toUserId: String?
)
