/*
 * Supplies ARouter's ISyringe injection for CreateOrganizationformDelegate. inject casts the given
 * object to that activity and copies its "typeId" intent string extra into typeId, leaving typeId
 * unset when the extra is absent.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CreateOrganizationformDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CreateOrganizationformDelegate
        target.intent.getStringExtra("typeId")?.let { target.typeId = it }
    }
}
