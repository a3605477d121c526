/*
 * Maps a payment result's status string to one of six outcomes, each with display text.
 */
package com.dallaria.ktbaselibrary.utils.aliPay

/**
 * 支付宝返回的 resultStatus
 */
enum class AliPayResultEnum(val code: String, val text: String) {
    SUCCESS("9000", "支付成功"),
    DEALING("8000", "正在处理中"),
    FAIL("4000", "支付失败"),
    CANCEL("6001", "用户取消"),
    NET_ERROR("6002", "网络连接出错"),
    UNKNOWN("6004", "支付结果未知");

    companion object {
        /**
         * Null or any unlisted code, e.g. "5000", becomes UNKNOWN.
         */
        fun of(code: String?): AliPayResultEnum = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
