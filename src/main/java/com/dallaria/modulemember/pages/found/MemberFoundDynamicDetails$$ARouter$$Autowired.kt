package com.dallaria.modulemember.pages.found

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's "foundId" extra into the activity (ARouter finds this class by its name).
 */
class `MemberFoundDynamicDetails$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MemberFoundDynamicDetails
        substitute.foundId = substitute.intent.getStringExtra("foundId") ?: substitute.foundId
    }
}
