/*
 * Copies the "id" and "type" string extras from the launching intent into the activity's fields
 * when ARouter injects it.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this injector by the activity's class name plus "$$ARouter$$Autowired"
class `ProfileMemberUserInfoDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProfileMemberUserInfoDelegate
        // The "id" extra lands in id_2; an absent extra leaves it null.
        substitute.id_2 = substitute.intent.getStringExtra("id")
        substitute.type = substitute.intent.getStringExtra("type")
    }

}
