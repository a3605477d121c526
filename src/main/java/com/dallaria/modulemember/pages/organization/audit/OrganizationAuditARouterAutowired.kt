/*
 * Copies the "id" string extra from the launching intent into OrganizationAudit's lateinit id. If
 * the extra is missing, id stays uninitialized, and the activity's initData will throw when it
 * reads it.
 */
package com.dallaria.modulemember.pages.organization.audit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the "id" extra
public class `OrganizationAudit$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override public fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if any other type of object is passed in.
    val substitute = target as com.dallaria.modulemember.pages.organization.audit.OrganizationAudit
    substitute.intent.getStringExtra("id")?.let { substitute.id = it }
  }
}
