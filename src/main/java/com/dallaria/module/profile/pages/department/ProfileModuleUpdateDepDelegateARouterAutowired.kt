/*
 * Fills orgId and orgMemberId of ProfileModuleUpdateDepDelegate from the string extras of the same
 * names. Where an extra is missing, the elvis keeps the field's empty-string default.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModuleUpdateDepDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProfileModuleUpdateDepDelegate
        substitute.orgId =  substitute.getIntent().getStringExtra("orgId") ?: substitute.orgId
        substitute.orgMemberId =  substitute.getIntent().getStringExtra("orgMemberId") ?: substitute.orgMemberId
    }
}
