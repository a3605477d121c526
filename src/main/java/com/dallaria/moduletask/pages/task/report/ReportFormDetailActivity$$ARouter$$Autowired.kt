/*
 * Copies launch-intent extras into a ReportFormDetailActivity: inject casts the target and sets
 * its activityId, reportType and categoryId from that activity's intent.
 */
package com.dallaria.moduletask.pages.task.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReportFormDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ReportFormDetailActivity
    substitute.activityId = substitute.intent.getStringExtra("activityId")
    // The field's current value is the fallback when the extra is missing, so a null field makes
    // !! throw.
    substitute.reportType = substitute.intent.getIntExtra("reportType", substitute.reportType!!)
    substitute.categoryId = substitute.intent.getIntExtra("categoryId", substitute.categoryId!!)
  }
}
