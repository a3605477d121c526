/*
 * Shows a fixed web page in this screen's web view with JavaScript switched on. The top bar's left
 * button closes the screen and its right button does nothing.
 */
package com.dallaria.modulemember.pages.recharge

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R

@Route(path = "/member/module/recharge/agreement")
class RechargeAgreementActivity : KtBaseActivity() {

    private val url = "http://terms.example/yicon/index.html"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_web_view)
        initWebView()
        this.findViewById<TopBar>(R.id.top_bar_user_agreement).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }

    /**
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        // JavaScript is enabled before loadUrl so the page's scripts can run from the first load;
        // both lines look the view up again by the same id.
        findViewById<WebView>(R.id.wv_load_url).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_load_url).loadUrl(url)
    }
}
