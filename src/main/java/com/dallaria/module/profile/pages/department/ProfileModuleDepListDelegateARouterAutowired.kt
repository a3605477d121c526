/*
 * Fills orgId, roles and orgMemberId of ProfileModuleDepListDelegate from the string extras of the
 * same names. The elvis keeps the field's current value, the empty-string default, for any missing
 * extra, so the fields are never set to null.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModuleDepListDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProfileModuleDepListDelegate
        substitute.orgId =  substitute.getIntent().getStringExtra("orgId") ?: substitute.orgId
        substitute.roles =  substitute.getIntent().getStringExtra("roles") ?: substitute.roles
        substitute.orgMemberId =  substitute.getIntent().getStringExtra("orgMemberId") ?: substitute.orgMemberId
    }
}
