/*
 * Sets SendFriendApplyDelegate's account and orgId from the intent extras of the same names when
 * ARouter injects the target. Unlike the search screen's injector, it assigns the extras directly,
 * with no fallback to the fields' existing values.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by the name "<target>$$ARouter$$Autowired"
class `SendFriendApplyDelegate$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SendFriendApplyDelegate
        substitute.account = substitute.intent.getStringExtra("account")
        substitute.orgId = substitute.intent.getStringExtra("orgId")
    }

}
