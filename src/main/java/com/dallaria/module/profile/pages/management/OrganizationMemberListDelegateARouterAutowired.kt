/*
 * Copies the string intent extras "departmentId" and "orgId" onto an
 * OrganizationMemberListDelegate's lateinit fields.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrganizationMemberListDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException.
        val t: OrganizationMemberListDelegate = target as OrganizationMemberListDelegate
        // A missing extra is skipped, which leaves that field uninitialized.
        t.intent.getStringExtra("departmentId")?.let { t.departmentId = it }
        t.intent.getStringExtra("orgId")?.let { t.orgId = it }
    }
}
