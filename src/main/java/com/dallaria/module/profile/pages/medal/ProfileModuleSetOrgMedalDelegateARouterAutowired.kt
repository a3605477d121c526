/*
 * Copies the "orgId" string extra from a ProfileModuleSetOrgMedalDelegate's launch intent into its
 * orgId field.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModuleSetOrgMedalDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null;

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);

        val substitute = target as ProfileModuleSetOrgMedalDelegate

        // When the extra is absent, orgId keeps its default value.
        substitute.intent.getStringExtra("orgId")?.let { substitute.orgId = it }

    }
}
