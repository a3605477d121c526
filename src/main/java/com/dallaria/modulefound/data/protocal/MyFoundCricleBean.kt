/*
 * Data class whose fields are read-only except starUsers, isStar and commentList; starUsers, pics,
 * activityInfo and commentList have no defaults, so every constructor call must pass them.
 */
package com.dallaria.modulefound.data.protocal

data class MyFoundCricleBean(
    val uid: String = "",
    val activityId: String = "",
    val createTime: String = "",
    var starUsers: List<StarUsersBean>?,
    val id: String = "",
    val avatar: String = "",
    val pics: String?,
    val activityInfo: ActivityInfoBean?,
    val content: String = "",
    val username: String = "",
    var isStar: Boolean = false,
    var commentList: List<CommentListBean>?
)
