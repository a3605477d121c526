/*
 * Sends a request to join the organization whose id ARouter injects. The top bar's right button is
 * styled as a white-text button and sends the application. The request carries the trimmed text
 * from the input field, or a fixed default greeting when that text is empty. On success it shows a
 * toast and closes the activity; on failure it shows the server's message.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/join/organization")
class JoinOrganizationDelegate : KtBaseActivity() {
    private val memberService: MemberService = MemberServiceImpl()
    @Autowired
    lateinit var id: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_join_organization)
        initView()
    }
    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
                sendRequest()
            }
        })
        findViewById<TopBar>(R.id.top_bar_back).setRightBackground(R.drawable.item_member_save_background)
        findViewById<TopBar>(R.id.top_bar_back).setRightTextColor(Color.parseColor("#FFFFFF"))
        findViewById<TopBar>(R.id.top_bar_back).setRightSize(this,56,28)
    }
    private fun sendRequest(){
        val agree = findViewById<AppCompatEditText>(R.id.et_send_fried).text.toString().trim()
        var words = "哈喽"
        // Input that is only whitespace trims to empty, so the default greeting is sent instead.
        if(agree != ""){
            words = agree
        }
        memberService.applyOrganization(words,id).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("申请加入成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Shows the server's message after the base class has handled the error.
                ToastUtil.showToast(message)
            }
        })
    }
}
