/*
 * Describes one entry in an order list; every field has a default, so absent text fields read as
 * empty strings and absent numbers as null.
 */
package com.dallaria.moduletask.data.protocal

data class OrderStatusListBean(
    val creatorUserId: String = "",
    val emergency: String = "",
    val title: String = "",
    val label: String = "",
    val labelName:List<String>? = null,
    val count: String = "",
    val avatar: String = "",
    val taskId: String = "",
    val people: String = "",
    val username: String = "",
    var subStatus: Int?= null,
    val needPay: Int?= null,
    val id: String = "",
    val beginTime: String = "",
    val endTime: String = "",
    val category: Int?= null,
    val status: Int? = null,
    val orderId: String = "",
    val price: String = "",
    val payType: Int? = null,
)
