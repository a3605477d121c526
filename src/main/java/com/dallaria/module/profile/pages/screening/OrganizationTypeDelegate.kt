/*
 * Shows a routed screen, built from the item_screening_organization_type layout, whose top bar's
 * left button closes it and whose submit button is widened to fill the screen less a fixed margin.
 */
package com.dallaria.module.profile.pages.screening

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R

@Route(path = "/profile/module/organization/type", group = "moduleprofile")
class OrganizationTypeDelegate : KtBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_screening_organization_type)
        initView()
    }

    private fun initView() {

        var topBar = findViewById<TopBar>(R.id.top_bar_back)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }

        })
        val screenWidth = DimenUtil.getScreenWidth()


        val dip2px = DimenUtil.dip2px(this, 156F)
        // The width is the screen width minus the result of DimenUtil.dip2px(this, 156F); if those
        // calls gave 1080 and 468, the submit button would be set to 612.
        val width = screenWidth - dip2px
        var tv_submit = findViewById<AppCompatTextView>(R.id.tv_btn_submit)
        tv_submit.width = width


    }
}
