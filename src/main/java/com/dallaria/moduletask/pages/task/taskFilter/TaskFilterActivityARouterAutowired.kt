/*
 * Copies the launch intent's cityId and cityName extras into the given TaskFilterActivity; the
 * target must be that type or the cast throws.
 */
package com.dallaria.moduletask.pages.task.taskFilter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskFilterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskFilterActivity
        substitute.apply {
            // A missing cityId extra keeps the current value, or 0 if that value is null.
            cityId = intent.getIntExtra("cityId", cityId ?: 0)
            cityName = intent.getStringExtra("cityName")
        }

    }
}
