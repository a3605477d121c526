/*
 * Logs in with phone and password through HomeService, stores the returned user data and passes it
 * to RegisterHelper.registerNetease. The screen does not close itself when the request succeeds.
 * It finishes only when a GoHomeEventMsg with the login-success text arrives on the main thread,
 * which is why it registers with EventBus in onCreate.
 */
package com.dallaria.modulehome.pages.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.event.GoHomeEventMsg
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 密码登录
 */
@Route(path = "/home/password/login")
class HomePasswordLoginDelegate : BaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_password_login)
        // Registered here so onGoHome receives the login-success event.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.tv_password_login).setOnClickListener { login() }
        findViewById<View>(R.id.tv_forget_password).setOnClickListener {
            ARouter.getInstance().build("/home/password/forget").navigation(this)
        }
    }

    private fun login() {
        val phone = findViewById<EditText>(R.id.et_login_phone).text.toString().trim()
        // The password is trimmed too, so leading or trailing spaces are never sent.
        val password = findViewById<EditText>(R.id.et_login_password).text.toString().trim()
        // Either field left empty stops the request before showLoading.
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtil.showToast("请输入手机号和密码")
            return
        }
        showLoading()
        execute(homeService.passwordLogin(phone, password), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // Each outcome calls hideLoading, pairing with the showLoading above.
                hideLoading()
                // If saveUserData returns null, nothing further happens: no toast, and the page
                // stays open.
                UserDataUtils.saveUserData(data)?.let { RegisterHelper.registerNetease(it, this@HomePasswordLoginDelegate) }
            }

            override fun onErr(code: Int?, message: String?) {
                hideLoading()
                ToastUtil.showToast(message)
            }
        })
    }

    /** 登录成功后关闭登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoHome(event: GoHomeEventMsg) {
        // Requires the exact message text; any other GoHomeEventMsg is ignored.
        if (event.message == "登录成功") finish()
    }
}
