/*
 * Screen at route /member/module/user/signature where the user types a signature and saves it with
 * memberService.updateSlogan. Input that is empty after trimming only shows a toast and sends no
 * request. On success a toast is shown and the screen closes. On error the base observer handles
 * it first, then the server message is shown and the screen stays open so the user can retry.
 */
package com.dallaria.modulemember.pages.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/user/signature")
class MemberUserSignature : KtBaseActivity() {

   private var memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_signature)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back_signature).setOnTopbarClickListenter(object  : TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }
            override fun rightClick() {}
        })
        findViewById<TopBar>(R.id.top_bar_back_signature).setRightSize(this, 56, 28)
        findViewById<AppCompatTextView>(R.id.tvSaveSlogan).setOnClickListener{
            saveSignature()
        }
    }

    private fun saveSignature(){
        // trim() makes input that is only whitespace count as empty.
        val slogan = findViewById<AppCompatEditText>(R.id.et_signature).text.toString().trim()
        if (slogan.isEmpty()) {
            ToastUtil.showToast("个性签名不能为空")
            return
        }
        execute(memberService.updateSlogan(slogan),object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Runs after the base onErr, so message may be null here.
                ToastUtil.showToast(message)
            }
        })
    }
}
