/*
 * WeChat error callback that only writes an error log line and shows nothing to the user.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback

class WxPayErrorCallback : IWeChatErrorCallback {
    override fun onError() {
        LogUtils.e("=============onError")
    }
}
