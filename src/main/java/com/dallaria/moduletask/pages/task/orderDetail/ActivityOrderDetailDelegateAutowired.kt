/*
 * Injects intent extras into ActivityOrderDetailDelegate as an ARouter ISyringe, copying the
 * "taskId" string extra from the delegate's intent into its taskId field.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityOrderDetailDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // intent 字段
        val substitute = target as ActivityOrderDetailDelegate
        substitute.taskId = substitute.intent.getStringExtra("taskId")

    }
}
