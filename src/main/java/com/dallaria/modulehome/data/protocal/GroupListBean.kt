/*
 * A group entry with a required Int id. isShow is its only mutable field and starts as false.
 */
package com.dallaria.modulehome.data.protocal

data class GroupListBean(val name:String="",val id:Int, val memberId:String="",var isShow:Boolean=false)
