/*
 * Sets ProfileModulePermissionsEditor's organizationId and id from the intent extras of the same
 * names. The editor's lateinit fields need these values before its onCreate fetches the role. The
 * cast fails for any other target, and the SerializationService found through ARouter is kept in a
 * field.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModulePermissionsEditor$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        val substitute = ARouter.getInstance()
        this.serializationService =
            substitute.navigation(SerializationService::class.java)
        val profileModulePermissionsDelegate: ProfileModulePermissionsEditor = target as ProfileModulePermissionsEditor
        profileModulePermissionsDelegate.organizationId = profileModulePermissionsDelegate.getIntent().getStringExtra("organizationId")
        profileModulePermissionsDelegate.id = profileModulePermissionsDelegate.getIntent().getStringExtra("id")
    }
}
