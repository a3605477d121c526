package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's intent extras into the activity's fields.
 */
public class `MemberEditorNoteDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  /**
   * Copies the "memberId", "friendAlias" and "phone" string extras onto the activity. The target
   * must be a MemberEditorNoteDelegate, or the cast throws ClassCastException.
   */
  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MemberEditorNoteDelegate
    substitute.memberId = substitute.intent.getStringExtra("memberId")
    substitute.friendAlias = substitute.intent.getStringExtra("friendAlias")
    substitute.phone = substitute.intent.getStringExtra("phone")
  }
}
