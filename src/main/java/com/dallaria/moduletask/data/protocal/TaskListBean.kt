/*
 * Holds one task record as a data class; each String defaults to empty, people and count to zero,
 * and the Int codes and labelName to null, so it can be built with no arguments.
 */
package com.dallaria.moduletask.data.protocal

/**
 * Only category is a var; every other field is fixed once built.
 */
data class TaskListBean(
    val id: String="",
    var category: Int? = null,
    val creatorUserId: String="",
    val people: Int =0,
    val title: String="",
    val label: String="",
    val needPay: String="",
    val price: String="",
    val status: Int?=null,
    val beginTime: String="",
    val endTime: String="",
    val createTime: String="",
    val updateTime: String="",
    val username:String="",
    val avatar:String="",
    val count:Int=0,
    val showLevel:Int?=null,
    val audit:Int?=null,
    val creatorCity:String="",
    val creatorProvince:String="",
    val creatorArea:String="",
    val emergency: Int?=null,
    val labelName:List<String>?=null,
    val payType:Int?=null,
    val address:String="",
    val creatorOrganizationId:String="",
    val orgName: String="",
    val logo:String="",
)
