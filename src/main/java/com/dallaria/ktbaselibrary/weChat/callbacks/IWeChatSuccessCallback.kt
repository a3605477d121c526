/*
 * Single callback with no arguments for reacting to a successful WeChat operation.
 */
package com.dallaria.ktbaselibrary.weChat.callbacks

/**
 *  描述: 微信回调
 */
interface IWeChatSuccessCallback {
    fun onSuccess()
}
