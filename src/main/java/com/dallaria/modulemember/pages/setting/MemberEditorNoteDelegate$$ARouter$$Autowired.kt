/*
 * Copies the route's string extras memberId, friendAlias and phone into MemberEditorNoteDelegate's
 * public fields.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's intent extras into the activity's fields.
 */
public class `MemberEditorNoteDelegate$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any other target type.
    val substitute = target as MemberEditorNoteDelegate
    // A missing extra leaves the field at its default empty string instead of writing null.
    substitute.intent.getStringExtra("memberId")?.let { substitute.memberId = it }
    substitute.intent.getStringExtra("friendAlias")?.let { substitute.friendAlias = it }
    substitute.intent.getStringExtra("phone")?.let { substitute.phone = it }
  }
}
