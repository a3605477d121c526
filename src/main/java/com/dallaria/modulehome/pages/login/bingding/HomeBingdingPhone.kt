/*
 * Binds a phone number to the account described by the injected wxuser profile: the user enters a
 * phone, requests a verification code, then submits the phone and code together with that profile.
 * Taps on the two buttons go through onClick to getCode or submit, and each of those calls
 * HomeService and reacts in BaseStringObserver callbacks. A successful code request starts a
 * one-second Timer countdown, which shares isSend and timerLong with getCode and blocks new
 * requests until it ends. A successful registration decodes the response into a UserProfileBean,
 * stores it through UserDataUtils and passes the stored profile to RegisterHelper.registerNetease.
 */
package com.dallaria.modulehome.pages.login.bingding

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.google.android.material.textfield.TextInputEditText
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.entity.WeixinUser
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import java.util.Timer
import java.util.TimerTask

/**
 * The caller must supply the "wxuser" extra, which the companion injector parses into wxuser.
 */
@Route(path = "/member/bind/phone")
class HomeBingdingPhone : BaseActivity(), View.OnClickListener {
    /**
     * Holds the profile decoded in submit; its only use is as the source of the JSON passed to
     * saveUserData.
     */
    private var bean: UserProfileBean? = null
    /**
     * Only one countdown timer exists at a time: countdown cancels any previous one, and onDestroy
     * cancels it so no tick runs after the activity is gone.
     */
    private var timer: Timer? = null

    /**
     * Filled by the ARouter injector from the intent extra; reading it in submit before injection
     * throws UninitializedPropertyAccessException.
     */
    @Autowired(name = "wxuser")
    lateinit var wxuser: WeixinUser

    private val DEFAULT_AVATAR = "https://cdn.example/pro/default/defaultavatar.png"

    /**
     * True while a new code may be requested; every countdown tick sets it false, and the final
     * tick sets it true again.
     */
    private var isSend = true
    /**
     * Seconds left on the countdown, shown and then decremented on each tick, and reset to 60 when
     * it drops below zero.
     */
    private var timerLong = 60
    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.home_module_bing_ding)
        initView()
    }

    override fun onDestroy() {
        // Cancelled before super so the timer thread stops posting UI updates to a destroyed
        // activity.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    private fun initView() {
        val back = findViewById<TopBar>(R.id.top_bar_change_back)
        // The left button closes the screen and the right button does nothing.
        back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }

        })
        findViewById<AppCompatTextView>(R.id.tv_member_get_code).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_submit_phone).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_member_get_code -> {
                getCode()
            }
            R.id.tv_submit_phone -> {
                submit()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        val phone = findViewById<TextInputEditText>(R.id.edit_user_phone).text.toString()
        // Only emptiness is checked, so any non-empty text is sent as the phone.
        if (phone.isEmpty()) {
            ToastUtil.showToast("请输入正确的电话号码")
            return
        }
        // While a countdown runs, the tap is ignored without any message.
        if (isSend) {
            homeService.getCode(phone).execute(
                object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String, msg: String) {
                        ToastUtil.showToast(msg)
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button usable.
                        countdown()
                    }
                }
            )
        }
    }

    /**
     * 倒计时
     */
    private fun countdown() {

        // Cancelling the old timer keeps two timers from decrementing timerLong twice per second.
        try {
            if (timer != null) {
                timer!!.cancel()
            }
        } catch (e: Exception) {

        }

        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so view changes are posted to the UI
                // thread.
                runOnUiThread {
                    if (findViewById<AppCompatTextView>(R.id.tv_member_get_code) != null) {
                        isSend = false
                        findViewById<AppCompatTextView>(R.id.tv_member_get_code).text =
                            timerLong.toString() + "秒"
                        findViewById<AppCompatTextView>(R.id.tv_member_get_code).setTextColor(
                            Color.parseColor(
                                "#8B8B8B"
                            )
                        )
                        // Starting at 60, the tick at 0 s shows "60秒"; the tick at 60 s writes
                        // "0秒", drops timerLong to -1 and, in the same run, restores the label, so
                        // the reset lands about 60 seconds after the start.
                        timerLong--
                        if (timerLong < 0) {
                            timer?.cancel()
                            timer = null
                            timerLong = 60
                            findViewById<AppCompatTextView>(R.id.tv_member_get_code).text =
                                "获取验证码"
                            findViewById<AppCompatTextView>(R.id.tv_member_get_code).setTextColor(
                                Color.parseColor(
                                    "#FED846"
                                )
                            )
                            isSend = true
                        }
                    }
                }

            }
        }
        // The first tick runs at once, then one tick every 1000 ms.
        timer?.schedule(task, 0, 1000)
    }

    /**
     * 提交
     */
    private fun submit() {
        val phone = findViewById<TextInputEditText>(R.id.edit_user_phone).text.toString()
        val code = findViewById<TextInputEditText>(R.id.edit_user_password).text.toString()

        // A blank or empty head image URL falls back to DEFAULT_AVATAR.
        val headimg = if (wxuser.headimgurl.isBlank()) {
            DEFAULT_AVATAR
        } else {
            wxuser.headimgurl
        }
        val nickName = wxuser.nickname
        val openId = wxuser.openId
        val sex = wxuser.sex
        val unionid = wxuser.unionid
        // The nickname is stored in the app config before the phone check, so it is saved even
        // when submit returns early.
        AppConf.getConfigurator().widthWeixinName(nickName)

        // The verification code is sent as entered; only the phone is checked.
        if (phone.isEmpty()) {
            ToastUtil.showToast("请输入正确的电话号码")
            return
        }
        homeService.weixinRegister(
            headimg,
            code,
            phone,
            nickName,
            openId,
            sex,
            unionid
        ).execute(
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String, msg: String) {
                    // The response is decoded with Moshi and then re-encoded with fastjson before
                    // storage.
                    bean =
                        moshiJson().adapter(UserProfileBean::class.java).fromJson(data)

                    saveUserData(JSON.toJSONString(bean))
                }

                // After the base error handling, the server message is shown as a toast.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            }
        )
    }

    /**
     * 保存用户信息
     */
    private fun saveUserData(data: String) {
        val bean = UserDataUtils.saveUserData(data)
        // Registration through RegisterHelper happens only when UserDataUtils returns a stored
        // profile.
        if (bean != null) {
            RegisterHelper.registerNetease(bean, this)
        }

    }


}
