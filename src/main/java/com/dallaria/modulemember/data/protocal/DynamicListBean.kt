package com.dallaria.modulemember.data.protocal

/**
 * starUsers, isStar and commentList are var, so likes and comments can be reassigned after
 * construction; both lists may be null.
 */
data class DynamicListBean(

    val uid: String = "",//发布人id
    val activityId: String = "",//发布activityId
    val createTime: String = "",//日期时间
    var starUsers: List<StarUsersBean>?,//点赞
    val id: String = "",//动态id
    val avatar: String = "",//用户头像
    val pics: String = "",//动态图片集
    val activityInfo: ActivityInfoBean?,//活动
    val content: String = "",//内容
    val username: String = "",//用户名
    var isStar: Boolean = false,
    var commentList: List<CommentListBean>?,//评论
)
