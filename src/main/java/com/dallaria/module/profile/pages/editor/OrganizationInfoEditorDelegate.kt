/*
 * Shows the organization info screen: the top bar's left button closes it and its right button
 * does nothing. Tapping the wrapping row opens the perfect-org-info route and passes orgId as the
 * "orgId" extra, which that screen's injector reads back.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle

import androidx.appcompat.widget.LinearLayoutCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R

@Route(path = "/profile/module/organization/info", group = "moduleprofile")
class OrganizationInfoEditorDelegate : KtBaseActivity() {


    /**
     * Empty by default; the autowired injector fills it from the intent, and the click handler
     * reads it at tap time.
     */
    @JvmField
    var orgId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_info)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back_organization_info).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        findViewById<LinearLayoutCompat>(R.id.llWrapOrg).setOnClickListener {
            ARouter.getInstance().build("/profile/module/org/info/perfect").withString("orgId", orgId).navigation()
        }
    }
}
