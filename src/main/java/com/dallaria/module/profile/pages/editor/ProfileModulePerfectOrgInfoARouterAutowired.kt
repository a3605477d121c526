/*
 * Copies the "orgId" intent extra into ProfileModulePerfectOrgInfo.orgId, the same key
 * OrganizationInfoEditorDelegate puts when it navigates here. The cast fails for any other target
 * type. The SerializationService looked up through ARouter is kept in a field.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModulePerfectOrgInfo$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        val substitute = ARouter.getInstance()
        this.serializationService =
            substitute.navigation(SerializationService::class.java)
        val profileModulePerfectOrgInfoDelegate: ProfileModulePerfectOrgInfo = target as ProfileModulePerfectOrgInfo
        profileModulePerfectOrgInfoDelegate.orgId = profileModulePerfectOrgInfoDelegate.getIntent().getStringExtra("orgId")
    }
}
