/*
 * When ARouter injects MessageSendFriendVerifyType, fills its account and userName fields from the
 * launching intent's extras. A missing extra leaves an empty string.
 */
package com.dallaria.modulehome.pages.main.message.add

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageSendFriendVerifyType$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MessageSendFriendVerifyType

        // These keys match the withString names used by MessageUserInfoDelegate when it opens this
        // screen.
        substitute.account = substitute.intent.getStringExtra("account") ?: ""
        substitute.userName = substitute.intent.getStringExtra("userName") ?: ""
    }
}
