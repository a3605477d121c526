/*
 * Fills OrganizationDetailsDelegate's id field from its intent when ARouter injects the activity,
 * and also looks up ARouter's serialization service.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `OrganizationDetailsDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute =
            `object` as OrganizationDetailsDelegate
        // Copies the extra only when it is present, so a missing extra keeps the empty default.
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }
    }
}
