/*
 * Shows the same fixed page and layout as UserAgreement but under its own route. The WebView has
 * JavaScript enabled, and the top bar's left button finishes the activity.
 */
package com.dallaria.modulehome.pages.login.agreement

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R

import kotlinx.android.synthetic.main.user_agreement.*

@Route(path = "/home/module/agreement")
class UserPrivacyAgreement : KtBaseActivity() {
    private val url = "http://terms.example/index.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_agreement)
        initWebView()
        top_bar_user_agreement.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
    }

    private fun initWebView() {
        // The setting is applied before loadUrl so that the first load runs with scripts enabled.
        wv_load_url.settings.javaScriptEnabled = true

        wv_load_url.loadUrl(url)
    }
}
