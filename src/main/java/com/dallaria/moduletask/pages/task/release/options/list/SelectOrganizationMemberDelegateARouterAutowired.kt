/*
 * Fills the target screen's orgId and orgName from the string extras of its launching intent,
 * using the same names as the Autowired annotations.
 */
package com.dallaria.moduletask.pages.task.release.options.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectOrganizationMemberDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than SelectOrganizationMemberDelegate makes this cast throw.
        val substitute = target as SelectOrganizationMemberDelegate
        substitute.orgId = substitute.intent.getStringExtra("orgId")
        substitute.orgName = substitute.intent.getStringExtra("orgName")
    }

}
