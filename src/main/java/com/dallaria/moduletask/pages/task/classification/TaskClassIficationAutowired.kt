package com.dallaria.moduletask.pages.task.classification

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so the name must stay as it is
class `TaskClassIfication$$ARouter$$Autowired`: ISyringe {

	private var serializationService: SerializationService? = null

	override fun inject(`object`: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = `object` as TaskClassIfication
		// A missing extra leaves type unassigned, and the activity's later reads of it throw.
		substitute.intent.getStringExtra("type")?.let { substitute.type = it }
	}
}
