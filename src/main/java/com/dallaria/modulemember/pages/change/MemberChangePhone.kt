/*
 * Lets the user change the account's phone number. It shows the stored mobile number, requests a
 * verification code for the typed number and then submits the change through
 * memberService.cleanPhone. timer, timerLong and isSend are shared by getCode, the countdown's
 * timer ticks and onDestroy. getCode sends only while isSend is true, a tick clears isSend and
 * restores it when the count runs out, and onDestroy cancels any running timer.
 */
package com.dallaria.modulemember.pages.change

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.member_module_change_phone.*
import org.jetbrains.anko.textColor

@Route(path = "/member/change/phone")
class MemberChangePhone : BaseActivity(), View.OnClickListener {

    private val memberService: MemberService = MemberServiceImpl()
    /**
     * This is non-null only while a countdown is running. The last tick and onDestroy cancel it
     * and set it back to null.
     */
    var timer: Timer? = null
    /**
     * This holds the seconds shown on the code button and goes back to 60 when the countdown ends.
     */
    var timerLong = 60
    /**
     * This gates getCode. It is false from the first countdown tick until the countdown finishes.
     */
    var isSend = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_change_phone)
        initView()
    }

    private fun initView() {
        top_bar_change_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {

            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        tv_phone.text = AppConf.user?.mobile
        tv_member_get_code.setOnClickListener(this)
        tv_submit_phone.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps are dispatched by view id, and any other view is ignored.
        when (v?.id) {
            R.id.tv_member_get_code -> {
                getCode()
            }
            R.id.tv_submit_phone -> {
                submit()
            }
        }
    }

    private fun getCode() {
        val phone = edit_user_phone.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.showToast("请输入正确的电话号码")
            return
        }

        // While a countdown is running, a tap does nothing and shows no message.
        if (isSend) {
            execute(memberService.getCode(phone), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    ToastUtil.showToast(msg)

                    // The countdown starts only after a successful response, so a failed request
                    // leaves the button usable.
                    countdown()
                }
            })
        }
    }

    private fun countdown() {
        // Any previous timer is cancelled so two timers never decrement timerLong together. Note
        // that timerLong itself is not reset here.
        if (timer != null) {
            try {
                timer?.cancel()
            } catch (e: Exception) {

            }
        }
        timer = Timer()
        // The delay is 0 and the period is 1000 ms, so the first tick fires at once. TimerTask
        // runs on the timer's own thread, so view updates are posted with runOnUiThread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (tv_member_get_code != null) {
                        isSend = false
                        tv_member_get_code.text = "" + timerLong + "秒"
                        tv_member_get_code.textColor = Color.parseColor("#8B8B8B")
                        // Worked example: the ticks show 60, 59 and so on down to 0. After the 0
                        // tick, timerLong is -1, so the countdown ends after 61 ticks, about 60
                        // seconds, and everything resets.
                        timerLong -= 1
                        if (timerLong < 0) {
                            timer?.cancel()
                            timer = null

                            timerLong = 60
                            tv_member_get_code.text = "获取验证码"
                            tv_member_get_code.textColor = Color.parseColor("#FED846")
                            isSend = true
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Cancelling before super.onDestroy stops ticks from posting button updates after the screen
     * is gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    private fun submit() {
        if (edit_user_phone.text.toString().isEmpty()) {
            ToastUtil.showToast("请输入正确的电话号码")
            return
        }

        val phoneCode = edit_user_phone.text.toString()
        val password = edit_user_password.text.toString()

        // On success the screen closes. On error the default handling runs first, then the message
        // is shown and the screen stays open.
        execute(memberService.cleanPhone(password, phoneCode),
                object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast(msg)
                        finish()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
    }
}
