/*
 * Hands the WeChat sign-in user info to whatever callback AppWeChat holds, skipping it when none
 * is set, and closes either way.
 */
package com.dallaria.youyx.wxapi

import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.BaseWXEntryActivity

/**
 * 微信登录回调：微信按包名下 wxapi.WXEntryActivity 回调，用户信息交给登录时设置的回调
 */
class WXEntryActivity : BaseWXEntryActivity() {
    override fun onSignInSuccess(userInfo: String) {
        AppWeChat.getInstance().signInCallback?.onSignInSuccess(userInfo)
        finish()
    }
}
