/*
 * Fills MemberFriendSetting.memberId from the launching intent's "memberId" string extra, falling
 * back to an empty string, and fetches the SerializationService.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MemberFriendSetting$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Only MemberFriendSetting instances are accepted; any other object throws here.
        val substitute = `object` as MemberFriendSetting
        substitute.memberId = substitute.intent.getStringExtra("memberId") ?: ""
    }
}
