/*
 * Base activity that passes each incoming intent, both at creation and on re-delivery, to the
 * shared WeChat API, which calls back onReq or onResp here.
 */
package com.dallaria.ktbaselibrary.weChat

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 *  描述: 基础微信类
 */
abstract class BaseWXActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppWeChat.getInstance().wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns it rather than the first one.
        setIntent(intent)
        AppWeChat.getInstance().wxApi.handleIntent(getIntent(), this)
    }
}
