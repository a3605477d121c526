/*
 * Handles the side effects of logging in and out around the NIM account and the PushManager alias.
 * registerNetease logs in with the profile's token. Once the login callback runs, it moves to the
 * home route and binds the alias. loginOut undoes this. memberId is set only when the alias is
 * bound, and is read again at logout to unbind it.
 */
package com.dallaria.ktbaselibrary.helper

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.AccountInfo
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.event.GoHomeEventMsg
import com.dallaria.ktbaselibrary.utils.NeteaseUtil

import java.util.Date

import org.greenrobot.eventbus.EventBus

object RegisterHelper {
    var memberId: String = ""

    fun registerNetease(userProfile: UserProfileBean, activity: Activity) {
        val id = userProfile.id
        val netToken = userProfile.netToken
        // A null or empty netToken skips login entirely, so no navigation, event or alias binding
        // happens.
        if (netToken != null && netToken.isNotEmpty()) {
            val time = Date().time
            val netEaseTokenBeen = AccountInfo(id, netToken, userProfile.username, userProfile.avatar, time)
            NeteaseUtil.netEaseLogin(netEaseTokenBeen) {
                ToastUtil.showToast("登录成功")
                ARouter.getInstance().build("/home/index").navigation()
                activity.finish()
                EventBus.getDefault().post(GoHomeEventMsg.getInstance("登录成功"))
                getuiBingTag(userProfile)
            }
        }
    }

    fun getuiBingTag(userProfile: UserProfileBean) {
        memberId = userProfile.id
        PushManager.getInstance().bindAlias(AppConf.application, memberId)
    }

    /**
     * Clears the stored user data and the token before unbinding memberId and logging out of
     * NIMClient.
     */
    fun loginOut() {
        UserDataUtils.clearUserData()
        AppConf.configurator.widthToken("")
        EventBus.getDefault().post(GoHomeEventMsg.getInstance("退出登录"))
        PushManager.getInstance().unBindAlias(AppConf.application, memberId, true)
        NIMClient.getService(AuthService::class.java).logout()
    }
}
