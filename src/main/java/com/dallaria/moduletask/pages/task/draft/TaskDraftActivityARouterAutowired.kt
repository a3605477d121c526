/*
 * Copies the "type" int extra from a TaskDraftActivity's intent into its type field, keeping the
 * field's current value, 0 by default, when the extra is absent.
 */
package com.dallaria.moduletask.pages.task.draft

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskDraftActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute =`object` as TaskDraftActivity
        substitute.type =  substitute.intent.getIntExtra("type", substitute.type)
    }

}
