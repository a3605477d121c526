/*
 * Fills the target activity's type and positionId fields from the launch intent's string extras
 * with the same keys. A missing extra leaves its field unassigned, so reading that lateinit field
 * later throws.
 */
package com.dallaria.module.profile.pages.permissions

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModulePermissonsDelegate$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than ProfileModulePermissonsDelegate fails here with a
        // ClassCastException.
        val targetActivity: ProfileModulePermissonsDelegate = target as ProfileModulePermissonsDelegate
        targetActivity.intent.getStringExtra("type")?.let { targetActivity.type = it }

        targetActivity.intent.getStringExtra("positionId")?.let { targetActivity.positionId = it }
    }
}
