/*
 * Sets the activity's id field from the id string extra of its intent.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectDepartmentDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other kind of object.
        val substitute = target as SelectDepartmentDelegate
        // a missing extra leaves id uninitialized
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }


    }
}
