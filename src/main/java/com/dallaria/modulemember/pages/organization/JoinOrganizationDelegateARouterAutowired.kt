/*
 * Copies the id string extra from the launching intent into JoinOrganizationDelegate.id when
 * ARouter calls inject with the activity as its target.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `JoinOrganizationDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: JoinOrganizationDelegate = target as JoinOrganizationDelegate
    // If the extra is absent, id stays unset, and the lateinit property fails when it is first
    // read.
    substitute.intent.getStringExtra("id")?.let { substitute.id = it }
  }
}
