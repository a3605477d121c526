/*
 * Shows the help screen from home_module_help_delegate, reached through the "/member/help/list"
 * route. Its top bar's left button closes the activity, and the right button does nothing.
 */
package com.dallaria.modulehome.pages.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R

@Route(path = "/member/help/list")
class HomeHelpDelegate : KtBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_help_delegate)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_help_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }

        })

    }
}
