/*
 * Fills MemberUserInfoDelegate's routed field when inject is handed that activity; the cast throws
 * ClassCastException for any other object.
 */
package com.dallaria.modulemember.pages.info

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `MemberUserInfoDelegate$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        val substitute = `object` as MemberUserInfoDelegate
        // Reads the "memberId" extra, replacing the empty-string default that initView and every
        // request compare against.
        substitute.memberId = substitute.intent.getStringExtra("memberId")

    }
}
