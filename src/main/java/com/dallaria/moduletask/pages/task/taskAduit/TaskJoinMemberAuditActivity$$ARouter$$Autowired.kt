package com.dallaria.moduletask.pages.task.taskAduit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `TaskJoinMemberAuditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskJoinMemberAuditActivity
        // A missing "taskId" extra keeps the default "".
        substitute.intent.getStringExtra("taskId")?.let { substitute.taskId = it }
    }
}
