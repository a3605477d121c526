package com.dallaria.moduletask.pages.task.people

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `TaskJoinListDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskJoinListDelegate
        // Extra names are the ones the details screens put in the intent; a missing extra keeps
        // the field's default (id stays unset).
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }
        substitute.isSign = substitute.intent.getBooleanExtra("isSign", substitute.isSign)
        substitute.payType = substitute.intent.getIntExtra("payType", substitute.payType)
        substitute.intent.getStringExtra("owner")?.let { substitute.owner = it }
        substitute.category = substitute.intent.getIntExtra("category", substitute.category)
        substitute.intent.getStringExtra("oid")?.let { substitute.oid = it }
    }
}
