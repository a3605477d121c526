/*
 * Implements ARouter's ISyringe for the follow activity. inject looks up the SerializationService
 * and then copies the launch intent's "memberId" string extra into the activity's memberId. If the
 * extra is absent, the current value is kept.
 */
package com.dallaria.modulemember.pages.info.follow

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MemberUserInfoFollowDelegate$$ARouter$$Autowired`:ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java);
                // The cast throws if target is null or is not a MemberUserInfoFollowDelegate.
                val substitute = target as MemberUserInfoFollowDelegate
                substitute.memberId =
                    substitute.intent.getStringExtra("memberId")
                        ?: substitute.memberId
    }
}
