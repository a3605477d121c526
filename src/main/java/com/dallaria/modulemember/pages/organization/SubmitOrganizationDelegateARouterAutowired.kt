/*
 * Fills SubmitOrganizationDelegate.bean from the launching intent. inject looks up the
 * SerializationService through ARouter and parses the "bean" string extra into an
 * OrganizationDetailsBean, using a TypeWrapper to supply its type. If no service is registered, it
 * only logs an error and bean stays unset.
 */
package com.dallaria.modulemember.pages.organization

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.modulemember.data.protocal.OrganizationDetailsBean

class `SubmitOrganizationDelegate$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other class throws ClassCastException here.
        val substitute = target as SubmitOrganizationDelegate
        if (null != serializationService) {
            substitute.bean =
                serializationService!!.parseObject<OrganizationDetailsBean>(
                    substitute.intent.getStringExtra("bean"),
                    object : TypeWrapper<OrganizationDetailsBean>() {}.type
                )
        } else Log.e(
            "ARouter::", "You want automatic inject the field 'bean' in class 'SubmitOrganizationDelegate' , then you should implement 'SerializationService' to support object auto inject!"
        )
    }
}
