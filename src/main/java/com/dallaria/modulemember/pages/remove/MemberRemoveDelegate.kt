/*
 * Shows the username held in AppConf.weixinUsername and lets the user unbind that weixin account.
 * initView wires the top bar's back action and the remove text view. A tap on the remove view
 * opens a confirmation dialog through removerWeixin, and only its positive button sends
 * memberService.removeWeixin() through execute. On success the server's message is toasted and the
 * activity closes; there is no onErr override, so failures get BaseStringObserver's default
 * handling.
 */
package com.dallaria.modulemember.pages.remove

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class MemberRemoveDelegate : BaseActivity(){
    /**
     * Each activity instance builds its own MemberServiceImpl.
     */
    private val memberService: MemberService = MemberServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dallaria.modulemember.R.layout.member_module_remove_weixin)
        initView()
    }
    private fun initView(){
        val tvUserName=findViewById<AppCompatTextView>(com.dallaria.modulemember.R.id.tv_member_user_name)
        // Copied once during setup, so the label does not follow later changes to AppConf while
        // the screen is open.
        tvUserName.text= AppConf.weixinUsername
        findViewById<TopBar>(com.dallaria.modulemember.R.id.top_bar_weixin_back).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            // The right action has no effect on this screen.
            override fun rightClick() {
            }

        })
        findViewById<AppCompatTextView>(com.dallaria.modulemember.R.id.tv_member_remove_weixin).setOnClickListener {
            removerWeixin()
        }
    }

    private fun removerWeixin(){
        // Nothing is sent until the user confirms; the negative button's empty handler only lets
        // the dialog close.
        AlertDialog.Builder(this)
            .setMessage("解除绑定后,将无法使用微信快速登录？")
            .setPositiveButton("确定") { _, _ ->
                execute(memberService.removeWeixin(),object :BaseStringObserver<String>(){
                    // data is ignored, and the server's msg is what the user sees as the activity
                    // closes.
                    override fun onSuccess(data: String?,msg: String) {
                        ToastUtil.showToast(msg)
                        finish();
                    }
                })
            }
            .setNegativeButton("点错了") { _, _ ->

            }
            .show()

    }
}
