/*
 * Displays the medal rules page, reached from the medal page's rules text with no parameters. It
 * only inflates its layout and routes the top bar's left tap to finish, closing the screen.
 */
package com.dallaria.modulemember.pages.medal

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R

@Route(path = "/member/module/medal/rules/delegate")
class MemberModuleMedalRulesDelegate : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before initView, which looks up the top bar by id.
        setContentView(R.layout.member_medal_rules_delegate)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarRulesBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }
}
