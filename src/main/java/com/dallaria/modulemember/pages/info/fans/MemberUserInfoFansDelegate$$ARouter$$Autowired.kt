package com.dallaria.modulemember.pages.info.fans

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's "memberId" extra into the activity (ARouter finds this class by its name).
 */
class `MemberUserInfoFansDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MemberUserInfoFansDelegate
        substitute.memberId = substitute.intent.getStringExtra("memberId") ?: substitute.memberId
    }
}
