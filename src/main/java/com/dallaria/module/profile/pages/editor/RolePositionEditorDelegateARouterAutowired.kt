/*
 * Fills the route fields of RolePositionEditorDelegate from the Intent extras of the activity
 * passed to inject.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into the fields of [RolePositionEditorDelegate].
 */
class `RolePositionEditorDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The argument must be a RolePositionEditorDelegate or the cast throws. An absent extra leaves
     * its lateinit field unassigned rather than setting it.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as RolePositionEditorDelegate
        target.intent.getStringExtra("organizationId")?.let { target.organizationId = it }
        target.intent.getStringExtra("positionName")?.let { target.positionName = it }
        target.intent.getStringExtra("id")?.let { target.id = it }
    }
}
