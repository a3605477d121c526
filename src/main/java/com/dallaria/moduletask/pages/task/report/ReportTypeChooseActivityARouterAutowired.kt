/*
 * Copies the launching intent's extras into ReportTypeChooseActivity's route fields. activityId is
 * read as a string and is null when absent. categoryId is read as an int and keeps the field's
 * current value when the extra is missing.
 */
package com.dallaria.moduletask.pages.task.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReportTypeChooseActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: ReportTypeChooseActivity = target as ReportTypeChooseActivity
    substitute.activityId = substitute.intent.getStringExtra("activityId")
      substitute.categoryId = substitute.intent.getIntExtra("categoryId", substitute.categoryId!!)

  }
}
