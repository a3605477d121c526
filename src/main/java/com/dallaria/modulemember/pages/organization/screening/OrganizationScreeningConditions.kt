/*
 * Shows the organization screening screen registered under its ARouter path; the left button of
 * its top bar closes the activity.
 */
package com.dallaria.modulemember.pages.organization.screening

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R

@Route(path = "/member/module/org/screening")
class OrganizationScreeningConditions : KtBaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_org_screening)

        // initView must follow setContentView, because it looks up the top bar inside that layout.
        initView()
    }


    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_screening_back).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }

}
