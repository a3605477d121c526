/*
 * Every field is a nullable string that defaults to null, so a payment parameter that is missing
 * from the response stays null.
 */
package com.dallaria.ktbaselibrary.data

/**
 * 下单后服务端返回的支付参数（微信 prepayId 等；支付宝为 paySign 订单串）
 */
class PayResponseModel {
    var appId: String? = null
    var partnerId: String? = null
    var packageValue: String? = null
    var prepayId: String? = null
    var timeStamp: String? = null
    var nonceStr: String? = null
    var paySign: String? = null
}
