/*
 * Single callback that receives the signed-in user's profile as a string.
 */
package com.dallaria.ktbaselibrary.weChat.callbacks

/**
 *  描述: 微信登录回调
 */
interface IWeChatSignInCallback {
    fun onSignInSuccess(userInfo: String)
}
