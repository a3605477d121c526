/*
 * Fills OrganizationInfoEditorDelegate.orgId from the intent extra "orgId" when ARouter injects
 * into the target. The target must be that activity, or the cast throws ClassCastException.
 * ARouter's SerializationService is also looked up and kept in a field.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrganizationInfoEditorDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        val substitute = ARouter.getInstance()
        this.serializationService =
            substitute.navigation(SerializationService::class.java)
        val delegateDelegate: OrganizationInfoEditorDelegate = target as OrganizationInfoEditorDelegate
        delegateDelegate.orgId = delegateDelegate.getIntent().getStringExtra("orgId")
    }
}
