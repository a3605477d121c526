/*
 * Injects the "orgId" string extra from the launching Intent into ProfileMemberManagementDelegate,
 * assigning it only when the extra is present.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ProfileMemberManagementDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as ProfileMemberManagementDelegate

    // If the extra is absent, the lateinit orgId stays uninitialized, and the activity's first
    // read of it throws.
    target.getIntent().getStringExtra("orgId")?.let { target.orgId = it }
  }
}
