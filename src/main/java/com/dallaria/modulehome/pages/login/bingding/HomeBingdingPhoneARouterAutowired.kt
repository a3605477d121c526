/*
 * Fills the wxuser field of HomeBingdingPhone from its launching intent. inject looks up ARouter's
 * SerializationService, casts the target to HomeBingdingPhone and parses the "wxuser" string extra
 * into a WeixinUser. When no such service is found, the field stays unset and only an error is
 * logged.
 */
package com.dallaria.modulehome.pages.login.bingding

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.entity.WeixinUser

class `HomeBingdingPhone$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target other than HomeBingdingPhone.
        val substitute = `object` as HomeBingdingPhone
        if (null != serializationService) {
            substitute.wxuser = serializationService!!.parseObject(
                substitute.intent.getStringExtra("wxuser"),
                object : TypeWrapper<WeixinUser>() {}.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'wxuser' in class 'HomeBingdingPhone' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
