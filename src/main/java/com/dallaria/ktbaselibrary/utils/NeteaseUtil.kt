/*
 * Wraps NetEase IM login and session launching. netEaseLogin checks the current NIMClient status,
 * and only a fresh successful login saves the account through afterLogin before the callback runs.
 * chatSingle and teamSingle open a chat only when the status is LOGINED and show a toast
 * otherwise.
 */
package com.dallaria.ktbaselibrary.utils

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.dallaria.corelibrary.entity.AccountInfo
import com.dallaria.corelibrary.entity.NeteaseCache
import com.dallaria.corelibrary.util.ToastUtil

object NeteaseUtil {
    fun netEaseLogin(accountInfo: AccountInfo, call: () -> Unit) {
        val info = LoginInfo(accountInfo.account, accountInfo.token)
        when (NIMClient.getStatus()) {
            // Already logged in: nothing is re-saved, the callback runs at once.
            StatusCode.LOGINED -> {
                call()
            }
            // A login is already in progress, so no second request is made. The callback is not
            // invoked for this call.
            StatusCode.LOGINING -> {
            }
            else -> {
                NimUIKit.login(info, object : RequestCallback<LoginInfo> {
                    // Order matters: the account is set and cached before call(), so the callback
                    // can read NeteaseCache.
                    override fun onSuccess(info: LoginInfo) {
                        LogUtils.e( "===== 登录成功 ========")
                        NimUIKitImpl.setAccount(info.account)
                        afterLogin(accountInfo)
                        call()
                    }

                    // Failure and exception are only logged, and call is never invoked.
                    override fun onFailed(code: Int) {
                        LogUtils.e("注册云信的code", code)

                    }

                    override fun onException(exception: Throwable) {
                        LogUtils.e(exception.message)
                    }

                })
            }
        }
    }

    /**
     * 保存账号信息和网易的登陆信息
     */
    fun afterLogin(accountInfo: AccountInfo) {
        // Any exception from the cache is logged and swallowed, so a failed save does not break
        // the login flow.
        try {
            NeteaseCache.setAccountId(accountInfo.account)
            NeteaseCache.saveAccountInfo(accountInfo)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    fun chatSingle(context: Context, memberId: String) {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NimUIKit.startP2PSession(context, memberId)
        } else {
            ToastUtil.showToast("账号初始化失败，或登录过期。请重新登录后再试")
        }
    }

    fun teamSingle(context: Context, memberId: String) {
        // memberId is passed as the team session id.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NimUIKit.startTeamSession(context, memberId)
        } else {
            ToastUtil.showToast("账号初始化失败，或登录过期。请重新登录后再试")
        }
    }
}
