/*
 * Single callback with no arguments for reacting to a failed WeChat operation.
 */
package com.dallaria.ktbaselibrary.weChat.callbacks

/**
 *  描述: 微信回调错误
 */
interface IWeChatErrorCallback {
    fun onError()
}
