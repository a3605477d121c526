/*
 * Fills OrganizationInfoCodeDelegate's orgId, name and logo fields from the same-named string
 * extras of that activity's intent.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrganizationInfoCodeDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrganizationInfoCodeDelegate
        // getStringExtra returns null for a missing key, so a missing extra overwrites the
        // empty-string default with null.
        substitute.orgId = substitute.intent.getStringExtra("orgId")
        substitute.name = substitute.intent.getStringExtra("name")
        substitute.logo = substitute.intent.getStringExtra("logo")
    }
}
