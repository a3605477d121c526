/*
 * Resets the password using a verification code sent to the stored mobile number, after which the
 * user is logged out. Tapping tv_get_code requests the code and starts a 60-second countdown on
 * that button. timer, timerLong and isSend are shared with onDestroy in the same way as the other
 * change screens. Tapping tv_home_get_code runs sign, which validates two password fields and the
 * code before calling memberService.restPassword. When that succeeds, it logs out, closes the
 * activity held by MemberModuleSetting.mActivity and closes itself.
 */
package com.dallaria.modulemember.pages.change

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.pages.setting.MemberModuleSetting
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.member_module_rest_password.*

@Route(path = "/member/rest/password")
class MemberRestPassWord : BaseActivity(), View.OnClickListener {

    private var memberService: MemberService = MemberServiceImpl()
    var timer: Timer? = null
    var timerLong = 60
    var isSend = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_rest_password)
        initView()
    }

    private fun initView() {
        // tv_home_get_code submits the form through sign, while tv_get_code below requests the
        // code.
        tv_home_get_code.setOnClickListener(this)

        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        tv_phone_number.text = AppConf.user?.mobile
        tv_get_code.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_home_get_code -> {
                sign()
            }
            R.id.tv_get_code -> {
                getCode()
            }
        }
    }

    private fun getCode() {
        // While a countdown is running, a tap does nothing.
        if (isSend) {
            // The elvis return means that with no stored user or mobile number, getCode exits
            // without a request or a message. The number always comes from AppConf, never from
            // typed input.
            execute(memberService.getCode(AppConf.user?.mobile ?: return), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    ToastUtil.showToast(msg)

                    // The countdown starts only after the server reports success.
                    countdown()
                }
            })
        }
    }

    private fun countdown() {
        // Any previous timer is cancelled so only one timer ever decrements timerLong.
        if (timer != null) {
            try {
                timer?.cancel()
            } catch (e: Exception) {

            }
        }

        timer = Timer()
        // The first tick fires immediately and then once per second. The UI work is posted to the
        // main thread because TimerTask runs on the timer's thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (tv_get_code != null) {
                        isSend = false
                        tv_get_code.text = "" + timerLong + "秒"
                        // Worked example: the button shows 60 down to 0. After the 0 tick,
                        // timerLong is -1, so the timer stops, the counter returns to 60 and
                        // requests are allowed again.
                        timerLong -= 1
                        if (timerLong < 0) {
                            timer?.cancel()
                            timer = null

                            timerLong = 60
                            tv_get_code.text = "获取验证码"
                            isSend = true
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    // This stops any running countdown so no tick touches the views after destruction.
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }


    // The checks run in a fixed order, each with its own message: both fields non-empty, both at
    // least 6 characters after trimming, both equal, then the code non-empty. For example, "abc12"
    // in both fields fails the length check, so their equality is never compared.
    private fun sign() {
        val userName = edit_user_password_complate.text.toString().trim()
        val userPassword = edit_user_password.text.toString().trim()
        val code = et_number_code.text.toString().trim()
        if (!userName.isEmpty() && !userPassword.isEmpty()) {
            if (userName.length >= 6 && userPassword.length >= 6) {
                if (userName != userPassword) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show()
                } else {
                    if (code.isEmpty()) {
                        ToastUtil.showToast("请输入验证码")
                        return
                    }

                    val phone = AppConf.user?.mobile ?: ""
                    execute(memberService.restPassword(code, phone, userPassword),
                            object : BaseStringObserver<String>() {
                                override fun onSuccess(data: String?, msg: String?) {
                                    ToastUtil.showToast(msg)
                                    // The order is to log out, close the settings screen if
                                    // MemberModuleSetting holds one, and then close this screen.
                                    RegisterHelper.loginOut()
                                    MemberModuleSetting.mActivity?.finish()
                                    finish()
                                }

                                // The default error handling runs first, then the message is
                                // shown, and the form stays open for another attempt.
                                override fun onErr(code: Int?, message: String?) {
                                    super.onErr(code, message)
                                    ToastUtil.showToast(message)
                                }
                            })
                }
            } else {
                Toast.makeText(this, "密码长度太短", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
        }
    }
}
