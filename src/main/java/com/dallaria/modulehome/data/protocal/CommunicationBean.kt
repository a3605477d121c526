/*
 * A user record with a friend flag, in which every field defaults to false or empty.
 */
package com.dallaria.modulehome.data.protocal

data class CommunicationBean(
    val isFriend:Boolean=false,
    val id:String="",
    val avatar:String="",
    val username:String="",
)
