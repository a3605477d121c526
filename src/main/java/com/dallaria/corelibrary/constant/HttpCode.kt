/*
 * Pairs each server status code with a display message; SUCCESS and EMPTY share one message but
 * carry different codes.
 */
package com.dallaria.corelibrary.constant

/**
 * 数据请求错误码控制
 */
enum class HttpCode(val code: Int?, val msg: String) {
    SUCCESS(200, "请求成功"),
    EMPTY(10000, "请求成功"),
    TOKEN_FAILURE(604, "微信未授权"),
    FAIL(10, "用户未登录, 请先登录"),
    NOREGIST(17, "微信未注册"), //未注册
    NO_USER(704, "用户不存在"), //用户不存在
    ERROR_MESSAGE(740, "用户不存在"), //用户不存在
    TOKEN_OVERDUE(700, "token过期"),
    TOKEN_OVERDUE_2(705, "token过期"),
    CALL_PAY(20032,"回调支付，退款");
}
