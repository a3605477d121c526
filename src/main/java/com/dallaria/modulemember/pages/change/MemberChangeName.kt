/*
 * Lets the user submit a new display name, with the stored username shown only as a hint. onCreate
 * inflates the layout and initView wires up the top bar and the text field. Each edit restyles the
 * top bar's right button to look inactive when the field is empty and active otherwise. Tapping
 * that button trims the input, rejects a blank value and sends it through
 * memberService.updateUserName. When the call succeeds, the server message is shown and the screen
 * closes.
 */
package com.dallaria.modulemember.pages.change

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import kotlinx.android.synthetic.main.member_module_change_name.*

@Route(path = "/member/user/name/change")
class MemberChangeName : BaseActivity() {

    // The service is created per activity instance, and its request is subscribed through execute
    // with a BaseStringObserver.
    private val memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_change_name)
        initView()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

                // The input is trimmed, so a field holding only spaces counts as empty and is
                // rejected below.
                val userName = edit_user_password_complate.text.toString().trim()

                if (userName.isEmpty()) {
                    ToastUtil.showToast("昵称不能为空")
                    return
                }

                updateUserName(userName)
            }
        })
        // The current name goes in as the hint rather than the text, so the field starts empty. If
        // no user is stored, the hint is null.
        edit_user_password_complate.hint = AppConf.user?.username

        edit_user_password_complate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The styling uses the raw, untrimmed length. A field of spaces gets the active
                // style even though rightClick will reject it.
                if (s?.length == 0) {
                    top_bar_back.setRightBackground(R.drawable.button_background_bassis_gray)
                    top_bar_back.setRightTextColor(Color.parseColor("#666666"))
                } else {
                    top_bar_back.setRightBackground(R.drawable.item_background_basis_yellow)
                    top_bar_back.setRightTextColor(Color.parseColor("#333333"))
                }
            }

        })

        top_bar_back.setRightSize(this, 56, 28)
    }

    // Only onSuccess is overridden, so failures get BaseStringObserver's default handling and the
    // screen stays open.
    private fun updateUserName(text: String) {
        execute(memberService.updateUserName(text), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast(msg)
                finish()
            }
        })
    }


}
