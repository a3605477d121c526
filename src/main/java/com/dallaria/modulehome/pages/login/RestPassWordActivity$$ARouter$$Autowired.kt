/*
 * Copies the phoneNumber extra into RestPassWordActivity, leaving the field unchanged when the
 * extra is absent.
 */
package com.dallaria.modulehome.pages.login

import com.alibaba.android.arouter.facade.template.ISyringe

class `RestPassWordActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as RestPassWordActivity
        target.intent.getStringExtra("phoneNumber")?.let { target.phoneNumber = it }
    }
}
