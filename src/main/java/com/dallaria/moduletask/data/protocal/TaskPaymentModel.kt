package com.dallaria.moduletask.data.protocal

/**
 * 付款方式
 */
data class TaskPaymentModel(
        val id:Int = 0,
        val name:String = "",
        var isSelected:Boolean = false
)
