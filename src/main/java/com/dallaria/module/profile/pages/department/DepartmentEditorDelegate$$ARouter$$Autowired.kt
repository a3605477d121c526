/*
 * Copies the orgId, name and id string extras of the launching Intent into the same fields of
 * DepartmentEditorDelegate.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DepartmentEditorDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val t = target as DepartmentEditorDelegate
        // A missing extra leaves the lateinit field unset, and reading it later throws
        // UninitializedPropertyAccessException.
        t.intent.getStringExtra("orgId")?.let { t.orgId = it }
        t.intent.getStringExtra("name")?.let { t.name = it }
        t.intent.getStringExtra("id")?.let { t.id = it }
    }
}
