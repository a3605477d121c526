/*
 * Reads the "id" and "organizationId" string extras from a RolePositionMemberList's launch intent
 * and assigns them to its fields.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RolePositionMemberList$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null;

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);

        // Any other target type throws ClassCastException here.
        val substitute = target as RolePositionMemberList

        // A missing extra yields null, so the field is left untouched.
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }
        substitute.intent.getStringExtra("organizationId")?.let { substitute.organizationId = it }

    }
}
