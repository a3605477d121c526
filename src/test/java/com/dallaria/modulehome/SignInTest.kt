/*
 * Walks the launcher's routes into the app: first run with agreement and permissions, a stored
 * user going straight home, the agreement and privacy pages, SMS sign-up, a wrong code, password
 * sign-in, WeChat sign-in that binds a phone, password reset, and the help link. Codes are read
 * from the backend's last SMS for the number. Success is checked by the current activity plus the
 * token in AppConf or the IM account.
 */
package com.dallaria.modulehome

import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.modulehome.pages.login.HomeAuthCode
import com.dallaria.modulehome.pages.login.HomeHelpDelegate
import com.dallaria.modulehome.pages.login.HomePasswordLoginDelegate
import com.dallaria.modulehome.pages.login.HomeSignInDelegate
import com.dallaria.modulehome.pages.login.agreement.UserAgreement
import com.dallaria.modulehome.pages.login.agreement.UserPrivacyAgreement
import com.dallaria.modulehome.pages.login.bingding.HomeBingdingPhone
import com.dallaria.modulehome.pages.main.HomeScreen
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {

    @Test
    fun firstRunAgreesAsksPermissionsAndGoesToSignIn() {
        // There is no agreedAndGranted here, so the first-run agreement shows and 同意 leads to a
        // permission request.
        driver.start().tap("同意")
        assertTrue(driver.permissionRequest!!.isNotEmpty())
        driver.allow()
        assertTrue(driver.activity is HomeSignInDelegate)
    }

    @Test
    fun signedInUserWithPermissionsGrantedGoesStraightHome() {
        agreedAndGranted()
        signedInUser()
        driver.start()
        // With the agreement stored and permissions granted, a stored user skips sign-in.
        assertTrue(driver.activity is HomeScreen)
    }

    @Test
    fun agreementAndPrivacyPagesLoadTheirPage() {
        agreedAndGranted()
        driver.start().tap("《用户协议》")
        assertTrue(driver.activity is UserAgreement)
        val page = shadowOf(driver.activity!!.findViewById<WebView>(R.id.wv_load_url)).lastLoadedUrl
        // Only that the web view loaded an http page is checked.
        assertTrue(page.startsWith("http"))
        driver.back()
        signedInUser()  // the privacy policy is read from the settings, signed in
        // The privacy page opens by its route, then idle lets it start.
        ARouter.getInstance().build("/home/module/agreement").navigation()
        driver.idle()
        assertTrue(driver.activity is UserPrivacyAgreement)
    }

    @Test
    fun signUpWithTheSmsCodeOpensHome() {
        agreedAndGranted()
        val mobile = TestBackend.newMobile()
        driver.start().type("et_sign_phone", mobile).tap("tv_sign_get_code")
        assertTrue(driver.activity is HomeAuthCode)
        // Typing the full code is enough; no submit tap comes before home shows.
        driver.type("tv_ver_code", backend.lastSmsCode(mobile))
        assertTrue(driver.activity is HomeScreen)
        val user = backend.store().userByMobile(mobile)
        assertEquals(user.token, AppConf.token)
        // The new user is also signed in to the IM under their id.
        assertEquals(user.id, InMemoryIm.getCurrentAccount())
    }

    @Test
    fun wrongSmsCodeStaysWithAMessage() {
        agreedAndGranted()
        val mobile = TestBackend.newMobile()
        driver.start().type("et_sign_phone", mobile).tap("tv_sign_get_code")
        // Picks a code sure to differ from the real one.
        val wrong = if (backend.lastSmsCode(mobile) == "0000") "1111" else "0000"
        driver.type("tv_ver_code", wrong)
        assertTrue(driver.activity is HomeAuthCode)
        assertEquals("验证码错误", driver.toast)
    }

    @Test
    fun signInWithPassword() {
        agreedAndGranted()
        val user = backend.store().addUser(TestBackend.newMobile(), "secret1", null)
        driver.start().tap("tv_sign_password_login")
            .type("et_login_phone", user.mobile).type("et_login_password", "wrong1").tap("tv_password_login")
        // A wrong password keeps the password screen open.
        assertTrue(driver.activity is HomePasswordLoginDelegate)
        driver.type("et_login_password", "secret1").tap("tv_password_login")
        assertTrue(driver.activity is HomeScreen)
        assertEquals(user.token, AppConf.token)
    }

    @Test
    fun weChatWithoutAnAccountBindsAPhone() {
        agreedAndGranted()
        // Tapping WeChat sets the sign-in callback that the test then calls itself.
        driver.start().tap("tv_sign_wechat")
        // What the WeChat entry activity hands back after WeChat's authorisation
        AppWeChat.getInstance().signInCallback!!.onSignInSuccess("""{"openId":"wx-1","nickname":"小王","sex":"1","unionid":"u-1","headimgurl":""}""")
        driver.idle()
        // openId wx-1 has no account, so the app asks to bind a phone.
        assertTrue(driver.activity is HomeBingdingPhone)
        val mobile = TestBackend.newMobile()
        // The SMS code is typed into edit_user_password, then submitting binds the number and goes
        // home.
        driver.type("edit_user_phone", mobile).tap("tv_member_get_code")
            .type("edit_user_password", backend.lastSmsCode(mobile)).tap("tv_submit_phone")
        assertTrue(driver.activity is HomeScreen)
        // The account created takes its name from the WeChat nickname.
        assertEquals("小王", backend.store().userByOpenid("wx-1").username)
    }

    @Test
    fun forgottenPasswordIsResetThenSignsIn() {
        agreedAndGranted()
        val user = backend.store().addUser(TestBackend.newMobile(), "old-pass", null)
        // Asks for a code, types the backend's last one and the new password twice, then submits,
        // ending on the password sign-in screen.
        driver.start().tap("tv_sign_password_login").tap("tv_forget_password")
            .type("et_forget_phone", user.mobile).tap("tv_forget_next")
            .tap("tv_get_code")
            .type("et_number_code", backend.lastSmsCode(user.mobile))
            .type("edit_user_password_complate", "new-pass").type("edit_user_password", "new-pass")
            .tap("tv_home_get_code")
        assertTrue(driver.activity is HomePasswordLoginDelegate)
        driver.type("et_login_phone", user.mobile).type("et_login_password", "new-pass").tap("tv_password_login")
        assertTrue(driver.activity is HomeScreen)
        // Signing in leaves no password sign-in screen in the stack.
        assertTrue(driver.activities.none { it is HomePasswordLoginDelegate })  // nor the one the reset was opened from
    }

    @Test
    fun theSignInScreensHelpLinkOpensTheHelpPage() {
        agreedAndGranted()
        driver.start().tap("帮助")
        assertTrue(driver.activity is HomeHelpDelegate)
    }
}
