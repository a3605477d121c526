/*
 * Runs the password-reset screen for the phone number passed in the "phoneNumber" extra. Tapping
 * the code button asks the server for a verification code, and only a successful reply starts a
 * 60-second countdown on that button. The countdown uses the shared timer, timerLong and isSend,
 * so no new request is sent while it runs. Tapping the reset button checks the two password fields
 * locally before calling restPassword. On success it opens the login route, then closes
 * ForgetPasswordActivity.mActivity and this screen.
 */
package com.dallaria.modulehome.pages.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl

import kotlinx.android.synthetic.main.home_module_rest_delegate.*

import java.util.Timer
import java.util.TimerTask

@Route(path = "/home/password/reset")
class RestPassWordActivity : BaseActivity(), View.OnClickListener {
    // Filled from the "phoneNumber" extra by ARouter injection
    @Autowired
    lateinit var phoneNumber: String
    /**
     * Drives the countdown; it is non-null only while a countdown runs and is cancelled both when
     * the count ends and in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Seconds shown on the code button; a countdown moves it from 60 to -1 and then resets it to
     * 60.
     */
    private var timerLong = 60
    /**
     * Gate for getCode: it goes false on the first countdown tick and back to true when the count
     * ends.
     */
    private var isSend = true

    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_rest_delegate)
        initView()
    }

    override fun onDestroy() {
        // Cancelling here stops later ticks from posting view updates to a destroyed activity.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    private fun initView() {
        tv_home_get_code.setOnClickListener(this)
        tv_get_code.setOnClickListener(this)
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

        // Reading phoneNumber before injection has set it throws
        // UninitializedPropertyAccessException.
        tv_phone_number.text = phoneNumber
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_home_get_code -> sign()
            R.id.tv_get_code -> getCode()
        }
    }

    private fun getCode() {
        // Taps made while a countdown runs do nothing.
        if (isSend) {
            homeService.getCode(phoneNumber)
                    .execute(object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                            ToastUtil.showToast(msg)
                            // The countdown starts only after a successful reply, so after an
                            // error the button can be tapped again at once.
                            countdown()
                        }

                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            ToastUtil.showToast(message)
                        }
                    })
        }
    }

    private fun countdown() {
        try {
            // Any earlier timer is stopped first so two tasks never tick the same counter.
            timer?.cancel()
        } catch (e: Exception) {
        }
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the view updates and the changes to
                // isSend and timerLong are moved to the UI thread.
                this@RestPassWordActivity.runOnUiThread {
                    if (tv_get_code == null) return@runOnUiThread
                    isSend = false
                    tv_get_code.text = "${timerLong}秒"
                    // For example, the first tick shows 60 and leaves 59, and the tick that shows
                    // 0 leaves -1, which ends the count after 61 ticks.
                    timerLong--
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
        // The first tick runs with no delay, and each later tick follows 1000 ms after the
        // previous one.
        timer?.schedule(task, 0, 1000)
    }

    private fun sign() {
        val password = edit_user_password_complate.text.toString().trim()
        val verifyPassword = edit_user_password.text.toString().trim()
        val code = et_number_code.text.toString().trim()

        // The checks run in order (empty, shorter than 6, not matching), and only the first
        // failure is shown.
        if (password.isEmpty() || verifyPassword.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        if (password.length < 6 || verifyPassword.length < 6) {
            Toast.makeText(this, "密码长度太短", Toast.LENGTH_SHORT).show()
            return
        }

        if (password != verifyPassword) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        // At this point both entries are equal, so sending verifyPassword sends the chosen
        // password.
        homeService.restPassword(code, phoneNumber, verifyPassword)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast(msg)
                        ARouter.getInstance().build("/home/password/login").navigation()
                        // Closing the earlier forget-password screen too removes the whole reset
                        // flow from the back stack.
                        ForgetPasswordActivity.mActivity?.finish()
                        finish()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
    }

}
