/*
 * Copies the "id" string extra from the launching intent into ProfileRoleManagementDelegate.id
 * when ARouter injects that activity; if the extra is missing, id stays uninitialized.
 */
package com.dallaria.module.profile.pages.role

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileRoleManagementDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any other target type makes this cast throw ClassCastException.
        val substitute = target as ProfileRoleManagementDelegate
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }
    }
}
