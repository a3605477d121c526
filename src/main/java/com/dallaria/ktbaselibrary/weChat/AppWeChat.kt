/*
 * Wraps one WeChat API handle, created lazily once and registered with the app id from AppConf. A
 * screen sets callbacks through the chained onSuccess, onError and onSignSuccess setters before
 * calling signIn or weixinPay. Callbacks stay stored until replaced, so the latest screen to set
 * one receives the next result. signIn, weixinPay and shareWeb all go through send, which calls
 * errorCall right away when sendReq returns false. shareQqWeb goes through the Umeng ShareAction
 * instead.
 */
package com.dallaria.ktbaselibrary.weChat

import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.app.ConfigKeys
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSignInCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSuccessCallback
import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 微信：登录、支付，回调由 WXEntryActivity / WXPayEntryActivity 转回这里保存的 callback
 */
class AppWeChat private constructor() {

    companion object {
        /**
         * Built on the first getInstance call, which reads AppConf, so AppConf's configuration and
         * application must be ready by then.
         */
        private val INSTANCE by lazy { AppWeChat() }

        @JvmStatic
        fun getInstance(): AppWeChat = INSTANCE
    }

    /**
     * A missing configured id becomes "", and that value is still used for createWXAPI and
     * registerApp.
     */
    private val appId: String = AppConf.getConfiguration<String>(ConfigKeys.WE_CHAT_APP_ID) ?: ""

    /**
     * registerApp runs exactly once, when the singleton is built.
     */
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(AppConf.application, appId, true).apply { registerApp(appId) }

    /**
     * Readable from outside so response handlers can invoke them; only the setters below can
     * change them.
     */
    var successCall: IWeChatSuccessCallback? = null
        private set
    var errorCall: IWeChatErrorCallback? = null
        private set
    var signInCallback: IWeChatSignInCallback? = null
        private set

    /**
     * Each setter returns this so the calls chain into signIn or weixinPay.
     */
    fun onSuccess(callback: IWeChatSuccessCallback): AppWeChat {
        successCall = callback
        return this
    }

    fun onError(callback: IWeChatErrorCallback): AppWeChat {
        errorCall = callback
        return this
    }

    fun onSignSuccess(callback: IWeChatSignInCallback): AppWeChat {
        signInCallback = callback
        return this
    }

    fun isInstallWx(): Boolean = wxApi.isWXAppInstalled

    /** 微信登录 */
    fun signIn() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The same fixed state string goes out with every login request.
        req.state = "random_state"
        send(req)
    }

    /** 微信支付 */
    fun weixinPay(req: PayReq) {
        // Overwrites whatever appId the caller set with this object's id.
        req.appId = appId
        send(req)
    }

    /**
     * 分享网页到微信
     * @param scene "session" 会话，"timeline" 朋友圈
     */
    fun shareWeb(activity: Activity, url: String, title: String, description: String, thumb: Bitmap?, scene: String = "session") {
        val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        msg.title = title
        msg.description = description
        thumb?.let { msg.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        // The millisecond suffix gives each share its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // Any value other than exactly "timeline" posts to a chat session.
        req.scene = if (scene == "timeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        send(req)
    }

    /**
     * 通过友盟分享网页到 QQ 等平台；imageUrl 为空时用 defaultImg 作缩略图
     */
    fun shareQqWeb(activity: Activity, url: String, title: String, description: String, imageUrl: String, @DrawableRes defaultImg: Int, platform: SHARE_MEDIA) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(description)
        web.setThumb(if (imageUrl.isEmpty()) UMImage(activity, defaultImg) else UMImage(activity, imageUrl))
        ShareAction(activity).setPlatform(platform).withMedia(web).share()
    }

    /** 没有装微信（或请求发不出去）时按失败回调 */
    private fun send(req: BaseReq) {
        // On success nothing is called here; the outcome comes back later through the stored
        // callbacks.
        if (!wxApi.sendReq(req)) {
            errorCall?.onError()
        }
    }
}
