/*
 * Copies intent extras into an OrganizationDepManagmentDelegate when ARouter injects it: string
 * extras replace the id fields only when present, and each boolean extra falls back to the field's
 * current value.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the delegate's fields from the extras passed through ARouter.
 */
public class `OrganizationDepManagmentDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
 
    /**
     * The argument must be an OrganizationDepManagmentDelegate, or the cast throws
     * ClassCastException.
     */
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: OrganizationDepManagmentDelegate = `object` as OrganizationDepManagmentDelegate
            // A missing string extra leaves the lateinit field unset, so the delegate's later
            // reads of it would throw.
            substitute.getIntent().getStringExtra("orgId")?.let { substitute.orgId = it }
            substitute.getIntent().getStringExtra("orgMemberId")?.let { substitute.orgMemberId = it }
            substitute.isSupperAdmin = substitute.getIntent().getBooleanExtra("isSupperAdmin",substitute.isSupperAdmin)
            substitute.isOwner = substitute.getIntent().getBooleanExtra("isOwner",substitute.isOwner)
 
    }
}
