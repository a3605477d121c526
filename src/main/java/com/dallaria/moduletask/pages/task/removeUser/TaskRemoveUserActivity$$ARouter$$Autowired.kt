/*
 * Fills TaskRemoveUserActivity's taskId from the "taskId" string extra of the intent that launched
 * it, when ARouter calls inject on that activity.
 */
package com.dallaria.moduletask.pages.task.removeUser

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskRemoveUserActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a TaskRemoveUserActivity; any other object makes this cast throw.
        val substitute: TaskRemoveUserActivity = target as TaskRemoveUserActivity
        substitute.taskId =  substitute.intent.getStringExtra("taskId")
    }

}
