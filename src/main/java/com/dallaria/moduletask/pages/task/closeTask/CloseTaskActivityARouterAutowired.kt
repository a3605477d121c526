/*
 * Copies routing arguments into a CloseTaskActivity: inject casts the target and writes the
 * intent's string extra into its taskId field.
 */
package com.dallaria.moduletask.pages.task.closeTask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "taskId" extra into CloseTaskActivity; ARouter finds this class by its name.
 */
public class `CloseTaskActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any?): Unit {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any target that is not a CloseTaskActivity.
    val substitute: CloseTaskActivity = target as CloseTaskActivity
    // getStringExtra returns null when the extra is absent.
    substitute.taskId = substitute.intent.getStringExtra("taskId")
  }
}
