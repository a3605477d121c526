/*
 * Fills the target's taskId from the "taskId" string extra of its intent when ARouter injects it.
 */
package com.dallaria.moduletask.pages.task.release

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name to inject the activity's extras
class `PublishTaskDelegate$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // target must be a PublishTaskDelegate; any other type throws ClassCastException at this
        // cast.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishTaskDelegate
        // getStringExtra returns null when the intent carries no "taskId" extra.
        substitute.taskId = substitute.getIntent().getStringExtra("taskId")
    }
}
