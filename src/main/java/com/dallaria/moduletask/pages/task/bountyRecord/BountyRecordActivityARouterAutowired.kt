/*
 * ARouter injector for BountyRecordActivity: inject casts the target to that activity and copies
 * the "taskId" and "creatorId" intent extras into its public fields.
 */
package com.dallaria.moduletask.pages.task.bountyRecord

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `BountyRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val substitute = target as BountyRecordActivity
        substitute.taskId = substitute.intent.getStringExtra("taskId")
        substitute.creatorId = substitute.intent.getStringExtra("creatorId")
    }
}
