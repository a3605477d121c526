/*
 * Carries one block-list record that pairs userId with toUserId; level has no default, so it must
 * always be passed.
 */
package com.dallaria.modulemember.data.protocal

data class UserBlackListBean(
    val level: Int?,
    val createTime: String = "",
    val updateTime: String = "",
    val id: String = "",
    val avatar: String = "",
    val userId: String = "",//自己的ID
    val toUserId: String = "",//拉黑人的ID
    val username: String = ""
)
