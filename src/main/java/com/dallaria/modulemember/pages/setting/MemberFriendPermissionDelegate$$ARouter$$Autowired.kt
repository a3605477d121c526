/*
 * Copies the launching intent's "memberId" string extra into
 * MemberFriendPermissionDelegate.memberId, leaving the field's current value in place when the
 * extra is missing.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MemberFriendPermissionDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The unchecked cast throws ClassCastException if the target is not a
    // MemberFriendPermissionDelegate.
    val substitute = target as MemberFriendPermissionDelegate
    substitute.memberId = substitute.getIntent().getStringExtra("memberId") ?:
        substitute.memberId
  }
}
