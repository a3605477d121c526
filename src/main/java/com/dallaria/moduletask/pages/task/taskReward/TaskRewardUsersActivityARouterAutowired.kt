/*
 * Copies the "taskId" intent extra into `TaskRewardUsersActivity.taskId`; `inject` casts its
 * target directly, so passing any other type throws a `ClassCastException`.
 */
package com.dallaria.moduletask.pages.task.taskReward

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskRewardUsersActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val  substitute: TaskRewardUsersActivity = target as TaskRewardUsersActivity
        substitute.taskId = substitute.getIntent().getStringExtra("taskId")
    }
}
