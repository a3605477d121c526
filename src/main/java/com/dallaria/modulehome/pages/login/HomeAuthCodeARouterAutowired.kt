/*
 * Copies the "phoneNumber" and "type" string extras from a HomeAuthCode intent into its lateinit
 * properties.
 */
package com.dallaria.modulehome.pages.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeAuthCode$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any object other than
        // HomeAuthCode.
        val target = `object` as HomeAuthCode
        // A missing extra leaves the property uninitialized
        target.intent.getStringExtra("phoneNumber")?.let { target.phoneNumber = it }
        target.intent.getStringExtra("type")?.let { target.type = it }
    }
}
