/*
 * One friend entry made of seven string fields, each of which defaults to empty.
 */
package com.dallaria.modulehome.data.protocal

data class FriendUserListBean(
    val friendId:String="",
    val phone:String="",
    /**
    备注名称
    */
    val friendAlias:String="",
    val groupId:String="",
    val id:String="",
    val avatar:String="",
    val username:String="",

)
