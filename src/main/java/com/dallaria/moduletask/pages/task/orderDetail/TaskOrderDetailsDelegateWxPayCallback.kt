/*
 * Handles a WeChat payment error callback by only writing an error-level log line, with no other
 * reaction.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback

/**
 *@function 微信支付错误回调
 */
class TaskOrderDetailsDelegateWxPayCallback: IWeChatErrorCallback {
    override fun onError() {
        LogUtils.e("=============onError")
    }

}
