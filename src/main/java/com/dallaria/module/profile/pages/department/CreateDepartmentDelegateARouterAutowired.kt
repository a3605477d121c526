/*
 * Copies the "orgId" string extra from the launching intent into CreateDepartmentDelegate.orgId.
 * The let skips the assignment when the extra is missing, which leaves the lateinit field
 * uninitialized.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CreateDepartmentDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CreateDepartmentDelegate
        substitute.getIntent().getStringExtra("orgId")?.let { substitute.orgId = it }
    }
}
