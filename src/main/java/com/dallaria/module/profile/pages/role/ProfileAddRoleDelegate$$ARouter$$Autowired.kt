/*
 * Fills the target activity's departmentId, organizationId and depName fields from the launch
 * intent's string extras with the same keys. Each absent extra leaves its lateinit field
 * unassigned, and initView reads departmentId and depName.
 */
package com.dallaria.module.profile.pages.role

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileAddRoleDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val targetActivity: ProfileAddRoleDelegate = target as ProfileAddRoleDelegate
        targetActivity.intent.getStringExtra("departmentId")?.let { targetActivity.departmentId = it }

        targetActivity.intent.getStringExtra("organizationId")?.let { targetActivity.organizationId = it }

        targetActivity.intent.getStringExtra("depName")?.let { targetActivity.depName = it }
    }
}
