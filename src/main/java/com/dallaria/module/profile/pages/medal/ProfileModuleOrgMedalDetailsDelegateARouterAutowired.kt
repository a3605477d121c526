/*
 * Copies the "id" string extra from a ProfileModuleOrgMedalDetailsDelegate's launch intent into
 * its id field.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProfileModuleOrgMedalDetailsDelegate$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null;

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);

        val substitute = target as ProfileModuleOrgMedalDetailsDelegate

        // When the extra is absent, id keeps its default value.
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }

    }
}
