/*
 * Copies the orgId, depId, roles and orgMemberId string extras from the activity's intent into its
 * matching fields, keeping each field's current value when an extra is missing.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModuleUpdateRolesDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other kind of object.
        val substitute = target as ProfileModuleUpdateRolesDelegate
        substitute.orgId =
                substitute.intent.getStringExtra("orgId") ?:substitute.orgId

        substitute.depId =
                substitute.intent.getStringExtra("depId") ?:substitute.depId

        substitute.roles =
                substitute.intent.getStringExtra("roles") ?:substitute.roles

        substitute.orgMemberId =
                substitute.intent.getStringExtra("orgMemberId") ?:substitute.orgMemberId


    }
}
