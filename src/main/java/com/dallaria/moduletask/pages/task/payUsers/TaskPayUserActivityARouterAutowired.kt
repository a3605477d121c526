/*
 * Fills TaskPayUserActivity.taskId from the launching intent's "taskId" string extra when ARouter
 * calls inject with the activity as target.
 */
package com.dallaria.moduletask.pages.task.payUsers

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `TaskPayUserActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if inject is given any other target type.
        val t: TaskPayUserActivity = target as TaskPayUserActivity
        t.taskId = t.intent.getStringExtra("taskId")
    }
}
