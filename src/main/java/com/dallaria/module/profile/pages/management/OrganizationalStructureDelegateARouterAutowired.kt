/*
 * Sets an OrganizationalStructureDelegate's orgId from the "orgId" string intent extra.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrganizationalStructureDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException.
        val t: OrganizationalStructureDelegate = target as OrganizationalStructureDelegate
        // When the extra is absent, orgId stays uninitialized and the activity's initData throws
        // on reading it.
        t.intent.getStringExtra("orgId")?.let { t.orgId = it }
    }
}
