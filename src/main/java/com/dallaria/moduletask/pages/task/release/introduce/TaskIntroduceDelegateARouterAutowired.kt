/*
 * When inject is called with a TaskIntroduceDelegate, reads the launching intent's "introduce"
 * string extra into that activity's introduce field; any other target makes the cast throw.
 */
package com.dallaria.moduletask.pages.task.release.introduce

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `TaskIntroduceDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any): Unit {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as TaskIntroduceDelegate
    substitute.introduce = substitute.intent.getStringExtra("introduce")
  }
}
