/*
 * Runs the SDK's blocking pay and auth calls on a new thread each time, then maps resultStatus
 * through AliPayResultEnum on the UI thread. Only SUCCESS reaches onPaySuccess or onLogin, and
 * every other status goes to onError. The listener is read only when a result arrives, so it must
 * be set by then. With no listener set, the result is dropped.
 */
package com.dallaria.ktbaselibrary.utils.aliPay

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付与授权登录：SDK 的调用是阻塞的，放在子线程里，结果回到主线程
 */
class AliPayTool(private val activity: Activity) {

    private var listener: AliPayResultListener? = null

    fun setListener(listener: AliPayResultListener): AliPayTool {
        this.listener = listener
        return this
    }

    /** @param paySign 服务端签好的订单串 */
    fun toPay(paySign: String?) {
        Thread {
            val result = PayTask(activity).payV2(paySign, true)
            activity.runOnUiThread {
                val status = AliPayResultEnum.of(result["resultStatus"])
                // The raw result text is passed on, or "" when the map has no result entry.
                if (status == AliPayResultEnum.SUCCESS) listener?.onPaySuccess(result["result"] ?: "") else listener?.onError(status)
            }
        }.start()
    }

    /** 授权登录，成功时回调授权结果（含 user_id） */
    fun login(authInfo: String = "") {
        Thread {
            val result = AuthTask(activity).authV2(authInfo, true)
            activity.runOnUiThread {
                val status = AliPayResultEnum.of(result["resultStatus"])
                // Example: "auth_code=X&user_id=7" parses to a map of two entries. Pieces with no
                // "=" are dropped, and a value keeps any later "=".
                if (status == AliPayResultEnum.SUCCESS) listener?.onLogin(parse(result["result"])) else listener?.onError(status)
            }
        }.start()
    }

    /** result 形如 a=1&b=2 */
    private fun parse(result: String?): Map<String, String> =
        result.orEmpty().split("&").filter { it.contains("=") }.associate { it.substringBefore("=") to it.substringAfter("=") }
}
