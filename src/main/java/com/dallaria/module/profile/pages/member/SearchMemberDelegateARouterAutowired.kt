/*
 * Sets SearchMemberDelegate's orgId from the intent's orgId extra when ARouter injects the target;
 * if the extra is absent, the field keeps its current value, which starts empty.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by the name "<target>$$ARouter$$Autowired"
class `SearchMemberDelegate$$ARouter$$Autowired`: ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchMemberDelegate
        substitute.orgId = substitute.intent.getStringExtra("orgId") ?: substitute.orgId
    }

}
