/*
 * Fills SelectAreaFragment's cityName and cityId fields from the "cityName" and "cityId" string
 * extras of its launching intent. Casting any other target throws a ClassCastException.
 */
package com.dallaria.moduletask.pages.task.release.options

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectAreaFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute =
        target as SelectAreaFragment
    substitute.cityName = substitute.intent.getStringExtra("cityName")
    substitute.cityId = substitute.intent.getStringExtra("cityId")
  }
}
