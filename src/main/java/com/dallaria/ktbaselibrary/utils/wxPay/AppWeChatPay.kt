/*
 * Sends WeChat payment requests: construction reads the app id from AppConf, creates an IWXAPI
 * bound to the activity and registers that id, after which pay forwards each PayReq. onSuccess
 * stores a WxPayListener and returns this for chaining.
 */
package com.dallaria.ktbaselibrary.utils.wxPay

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.app.ConfigKeys

class AppWeChatPay(activity: Activity) {




    /**
     * A missing configuration value becomes an empty string instead of null.
     */
    val APP_ID: String = AppConf.getConfiguration(ConfigKeys.WE_CHAT_APP_ID) ?: ""
    val APP_SECRET: String= AppConf.getConfiguration(ConfigKeys.WE_CHAT_APP_SECRET) ?: ""

    private var WXAPI: IWXAPI? = WXAPIFactory.createWXAPI(activity, APP_ID, true)


    private var listener: WxPayListener? = null

    init {

        WXAPI!!.registerApp(APP_ID)
    }

    fun onSuccess(listener: WxPayListener): AppWeChatPay {
        this.listener = listener
        return this
    }


    fun pay(payReq: PayReq) {
        WXAPI?.sendReq(payReq)
    }


}
