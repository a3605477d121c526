/*
 * During ARouter injection, sets MessageUserInfoDelegate.account from the launching intent's
 * "account" extra. An absent extra gives an empty string.
 */
package com.dallaria.modulehome.pages.main.message.add

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageUserInfoDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as MessageUserInfoDelegate

        // This key matches the withString name sent by MessageAddFriendDelegate.
        substitute.account = substitute.intent.getStringExtra("account") ?: ""
    }
}
