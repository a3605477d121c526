/*
 * Copies the "id" intent extra into MemberManagementDelegate.id when ARouter injects the activity,
 * first casting the injected object to that class.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
open class `MemberManagementDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as MemberManagementDelegate
        // When the extra is missing, nothing is assigned, so the lateinit id stays unset and its
        // first read throws.
        target.intent.getStringExtra("id")?.let { target.id = it }
    }
}
