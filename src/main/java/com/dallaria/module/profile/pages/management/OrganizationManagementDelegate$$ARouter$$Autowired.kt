/*
 * Copies the "id" intent extra into an OrganizationManagementDelegate when ARouter injects it; if
 * the extra is absent, the lateinit field stays unset.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the delegate's fields from the extras passed through ARouter.
 */
public class `OrganizationManagementDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
 
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: OrganizationManagementDelegate = `object` as OrganizationManagementDelegate
            substitute.getIntent().getStringExtra("id")?.let { substitute.id = it }
 
    }
}
