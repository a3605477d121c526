/*
 * Checks a phone number's format, then opens the reset-password page with it as phoneNumber. A
 * static reference to the live instance lets another screen close it. onDestroy clears that
 * reference only if it still points here.
 */
package com.dallaria.modulehome.pages.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.modulehome.R

/**
 * 忘记密码：输入手机号，到重置密码页
 */
@Route(path = "/home/password/forget")
class ForgetPasswordActivity : BaseActivity() {

    companion object {
        /** 重置成功后由重置密码页关闭 */
        var mActivity: Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout so the reference exists as soon as this screen is created.
        mActivity = this
        setContentView(R.layout.home_module_forget_password)
        findViewById<View>(R.id.tv_forget_next).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_forget_phone).text.toString().trim()
            // The whole input must be "1" plus exactly ten digits, 11 characters in all; "12345"
            // or a number starting with 2 fails.
            if (!phone.matches(Regex("1\\d{10}"))) {
                ToastUtil.showToast("请输入正确的电话号码")
                return@setOnClickListener
            }
            ARouter.getInstance().build("/home/password/reset").withString("phoneNumber", phone).navigation(this)
        }
    }

    override fun onDestroy() {
        // Identity check, so an instance created later that already replaced mActivity is not
        // cleared by an older one.
        if (mActivity === this) mActivity = null
        super.onDestroy()
    }
}
