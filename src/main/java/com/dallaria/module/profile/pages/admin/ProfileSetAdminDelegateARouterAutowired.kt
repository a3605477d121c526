package com.dallaria.module.profile.pages.admin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter looks this injector up by the name of the target class plus "$$ARouter$$Autowired".
 */
class `ProfileSetAdminDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target other than ProfileSetAdminDelegate.
        val activity = target as ProfileSetAdminDelegate
        // Assigns only when the "orgId" extra exists. Otherwise orgId stays unset and initData
        // throws on reading it.
        activity.intent.getStringExtra("orgId")?.let { activity.orgId = it }
    }
}
