package com.dallaria.modulemember.data.protocal

/**
 * Every field has a default, so it can be built with no arguments; groupId then is 0.
 */
data class FriendInfoBean(
    val friendId: String = "",//好友uid
    val phone: String = "",//好友手机号
    val createTime: String = "",//创建时间
    val friendAlias: String = "",//别名
    val groupId: Int = 0,//分组id
    val updateTime: String = "",//修改时间
    val id: String = "",//id
    val userId: String = "",//你的id
    val groupName: String = ""//分组名
)
