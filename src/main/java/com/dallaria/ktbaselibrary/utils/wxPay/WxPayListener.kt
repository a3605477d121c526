/*
 * Callback contract for reporting a WeChat payment's success or failure.
 */
package com.dallaria.ktbaselibrary.utils.wxPay

interface WxPayListener {
    fun onPaySuccess()
    fun onError()

}
