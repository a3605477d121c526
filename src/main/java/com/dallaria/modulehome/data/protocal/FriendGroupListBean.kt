/*
 * A named friend group. friendList is nullable and has no default, so callers must pass it.
 */
package com.dallaria.modulehome.data.protocal

data class FriendGroupListBean(
    val name:String="",
    val id:String="",
    val friendList:MutableList<FriendUserListBean>?,
    val memberId:String="",
)
