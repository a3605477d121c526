/*
 * Receives AliPayTool's results on the main thread; onLogin may be left unimplemented.
 */
package com.dallaria.ktbaselibrary.utils.aliPay

interface AliPayResultListener {
    fun onPaySuccess(data: String)

    fun onError(err: AliPayResultEnum)

    /** 支付宝授权登录的结果（auth_code、user_id 等） */
    fun onLogin(map: Map<String, String>?) {}
}
