/*
 * Copies the route extras groupId (an int) and memberId (a string) into
 * MemberFriendGroupDelegate's fields.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's intent extras into the activity's fields.
 */
public class `MemberFriendGroupDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MemberFriendGroupDelegate
    // The field's current value, 0 by default, is the fallback, so a missing extra keeps it.
    substitute.groupId = substitute.intent.getIntExtra("groupId", substitute.groupId)
    // A missing memberId leaves the empty-string default.
    substitute.intent.getStringExtra("memberId")?.let { substitute.memberId = it }
  }
}
