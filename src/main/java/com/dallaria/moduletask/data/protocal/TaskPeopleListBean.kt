package com.dallaria.moduletask.data.protocal

/**
 * 提交人员反参
 */
data class TaskPeopleListBean(
        val joinTime:String = "",
        val avatar:String = "",
        val taskId:String = "",
        val memberId:String = "",
        val username:String = "",
        val mobile:String = "",
        val status:Int?=null,
        val orderStatus:Int?,
        val category:Int?,
        val lng:Double? = null
)
