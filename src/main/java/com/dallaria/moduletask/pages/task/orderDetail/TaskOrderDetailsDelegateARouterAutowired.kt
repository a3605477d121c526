/*
 * When ARouter injection runs, sets the taskId of TaskOrderDetailsDelegate from the "taskId"
 * string extra of the intent that launched it.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskOrderDetailsDelegate$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance()
        .navigation(SerializationService::class.java)
    // Passing any other object type throws ClassCastException, and getStringExtra returns null
    // when the extra is absent.
    val substitute = `object` as TaskOrderDetailsDelegate
    substitute.taskId = substitute.intent.getStringExtra("taskId")
  }
}
