package com.dallaria.moduletask.data.protocal

/**
 * 签到请求体（POST /activity-center/order/clock/in）：任务 id、当前位置、订单 id
 */
data class ClockInReq(
    val taskId: Int,
    val lat: Double,
    val lng: Double,
    val oid: Int
)
