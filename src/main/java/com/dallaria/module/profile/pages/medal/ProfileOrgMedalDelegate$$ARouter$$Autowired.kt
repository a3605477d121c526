/*
 * Fills a ProfileOrgMedalDelegate's orgId and owner fields from the "orgId" and "owner" string
 * extras of its launching Intent whenever ARouter injects the activity.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ProfileOrgMedalDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if any other object is passed in.
    val target = `object` as ProfileOrgMedalDelegate

    target.orgId = target.getIntent().getStringExtra("orgId")
    target.owner = target.getIntent().getStringExtra("owner")
  }
}
