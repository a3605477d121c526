/*
 * Login screen. It checks a phone number and routes to the code page with type "1", and it links
 * to password login, the agreement and help. WeChat login first sets callbacks on the shared
 * AppWeChat, then calls signIn. The returned profile's openId goes to HomeService. On success the
 * user data is stored and handed to registerNetease. The not-registered code routes to phone
 * binding, passing the profile as JSON. Like the password page, this screen closes only on a
 * GoHomeEventMsg with the login-success text.
 */
package com.dallaria.modulehome.pages.login

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.entity.WeixinUser
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.event.GoHomeEventMsg
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSignInCallback
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.corelibrary.config.RouterMap
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录：手机号 + 短信验证码（新用户即注册），也可密码登录、微信登录
 */
@Route(path = "/member/login")
class HomeSignInDelegate : BaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_sign_in)
        // Registered so onGoHome can close this page after any login path succeeds.
        EventBus.getDefault().register(this)
        findViewById<android.view.View>(R.id.tv_sign_get_code).setOnClickListener { getCode() }
        findViewById<android.view.View>(R.id.tv_sign_password_login).setOnClickListener {
            ARouter.getInstance().build("/home/password/login").navigation(this)
        }
        findViewById<android.view.View>(R.id.tv_sign_wechat).setOnClickListener { weixinSignIn() }
        findViewById<android.view.View>(R.id.tv_sign_agreement).setOnClickListener {
            ARouter.getInstance().build("/home/module/user/agreement").navigation(this)
        }
        findViewById<android.view.View>(R.id.tv_sign_help).setOnClickListener {
            ARouter.getInstance().build(RouterMap.HELP_LIST).navigation(this)
        }
    }

    private fun getCode() {
        val phone = findViewById<EditText>(R.id.et_sign_phone).text.toString().trim()
        // Same rule as the forget-password page: "1" plus exactly ten digits.
        if (!phone.matches(Regex("1\\d{10}"))) {
            ToastUtil.showToast("请输入正确的电话号码")
            return
        }
        ARouter.getInstance().build("/member/auth/code")
            .withString("phoneNumber", phone)
            .withString("type", "1")
            .navigation(this)
    }

    /** 微信授权后用 openId 登录；没有注册过的微信先绑定手机号 */
    private fun weixinSignIn() {
        // Callbacks are stored on the singleton, replacing any that a previous screen set.
        AppWeChat.getInstance().onSignSuccess(object : IWeChatSignInCallback {
            override fun onSignInSuccess(userInfo: String) {
                // The profile JSON is parsed into WeixinUser; only its openId is sent to log in.
                val user = JSON.parseObject(userInfo, WeixinUser::class.java)
                execute(homeService.weixinLogin(user.openId), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        // A null result from saveUserData ends the flow silently, leaving this
                        // page open.
                        UserDataUtils.saveUserData(data)?.let { RegisterHelper.registerNetease(it, this@HomeSignInDelegate) }
                    }

                    override fun onErr(code: Int?, message: String?) {
                        // Only the not-registered code leads to binding; every other error shows
                        // the server message.
                        if (code == HttpCode.NOREGIST.code) {
                            ARouter.getInstance().build("/member/bind/phone")
                                .withString("wxuser", JSON.toJSONString(user))
                                .navigation(this@HomeSignInDelegate)
                        } else {
                            ToastUtil.showToast(message)
                        }
                    }
                })
            }
        }).onError(object : IWeChatErrorCallback {
            override fun onError() {
                // Runs when AppWeChat cannot send the request, for example when WeChat is not
                // installed.
                ToastUtil.showToast("微信登录失败")
            }
        }).signIn()
    }

    /** 登录成功后关闭登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoHome(event: GoHomeEventMsg) {
        // Requires the exact message text; any other GoHomeEventMsg is ignored.
        if (event.message == "登录成功") finish()
    }
}
