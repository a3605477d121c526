/*
 * Shows the service screen, whose two text items open the organization type and organization label
 * screens through ARouter, and whose top bar's left button finishes it. It carries no @Route
 * annotation of its own.
 */
package com.dallaria.module.profile.pages.service

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R

class LookingServiceDelegate : KtBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_service_delegate)
        initView()
    }

    private fun initView() {
        var topBar = findViewById<TopBar>(R.id.top_bar_look_service)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }

        })

        findViewById<AppCompatTextView>(R.id.tv_organization_type).setOnClickListener {
            selectOrganization()
        }
        findViewById<AppCompatTextView>(R.id.tv_organization_screening).setOnClickListener {
            selectOrganizationLabel()
        }
    }

    private fun selectOrganization() {
        // This string must match the path in OrganizationTypeDelegate's @Route; if they differ,
        // navigation finds no destination.
        ARouter.getInstance().build("/profile/module/organization/type").navigation()
    }

    private fun selectOrganizationLabel() {
        // Matches the path declared on OrganizationTypelabelDelegate, which starts loading its
        // labels as soon as it opens.
        ARouter.getInstance().build("/profile/module/organization/label").navigation()
    }
}
