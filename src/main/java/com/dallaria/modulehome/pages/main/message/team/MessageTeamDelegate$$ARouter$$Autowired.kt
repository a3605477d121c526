/*
 * Copies the "account" string extra from a MessageTeamDelegate's intent into its account field
 * when ARouter injects the target.
 */
package com.dallaria.modulehome.pages.main.message.team

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target>$$ARouter$$Autowired"
class `MessageTeamDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is any other type. A missing extra yields null, which
        // replaces the "" default.
        val substitute = target as MessageTeamDelegate
        substitute.account = substitute.intent.getStringExtra("account")

    }
}
