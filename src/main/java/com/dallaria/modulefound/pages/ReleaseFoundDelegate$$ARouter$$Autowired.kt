/*
 * Fills a ReleaseFoundDelegate's taskId and taskName from the string extras of its launching
 * Intent, so each becomes null when its extra is absent.
 */
package com.dallaria.modulefound.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ReleaseFoundDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other type.
        var substitute: ReleaseFoundDelegate = target as ReleaseFoundDelegate
        substitute.taskId = substitute.getIntent().getStringExtra("taskId")
        substitute.taskName = substitute.getIntent().getStringExtra("taskName")
    }
}
