/*
 * Copies the "id" string extra from the target activity's launching intent into its id_2 field. A
 * missing extra leaves id_2 at its current value.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the "id" extra
public class `SwitchOrganizationDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override public fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if any other type of object is passed in.
    val substitute = target as com.dallaria.modulemember.pages.organization.SwitchOrganizationDelegate
    substitute.intent.getStringExtra("id")?.let { substitute.id_2 = it }
  }
}
