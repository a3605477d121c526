/*
 * Drives the member module's account screens end to end against a stub backend: each test starts
 * signed in through the shared setup and walks the UI with the driver by view id or visible text.
 * It then checks both what the screen shows and what the backend store or user object holds.
 * signedIn must run before every test because every test reads the me field it fills. Photos come
 * from photo(), which writes a tiny PNG to a temp file whose path the picker step receives.
 */
package com.dallaria.modulemember

import android.content.Intent
import android.util.Base64
import android.widget.ImageView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.modulehome.pages.login.HomeSignInDelegate
import com.dallaria.modulemember.pages.binding.MemberAccountDelegate
import com.dallaria.modulemember.pages.info.MemberRealNameDelegate
import com.dallaria.modulemember.pages.info.MemberUserInfo
import com.dallaria.modulemember.pages.remove.MemberRemoveDelegate
import com.dallaria.stub.backend.User
import com.dallaria.stub.device.idleUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class AccountTest : AppTest() {
    /**
     * Set by signedIn before each test; tests compare screen text and store records with this
     * user's mobile, username, avatar, slogan and password.
     */
    private lateinit var me: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    /** A 1×1 PNG in a file, as the gallery hands it over. */
    private fun photo(): File = File.createTempFile("photo", ".png").apply {
        // The flag 0 is Base64.DEFAULT; the decoded bytes are what the avatar test later compares
        // with the file the backend stored.
        writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0))
        // Deleted only when the JVM exits, so each call leaves its own fresh file for the rest of
        // the run.
        deleteOnExit()
    }

    @Test
    fun bindAndUnbindWeChatAndAlipayPayoutAccounts() {
        // Seeds an Alipay binding straight into the wallet so the screen opens with Alipay bound
        // and WeChat unbound, as the next asserts expect.
        backend.store().wallet(me).alipayUserId = "2088000000000001"
        driver.start().tap("我的").tap("设置").tap("账号与绑定")
        assertEquals(me.mobile, driver.text("tv_member_setting_phone"))
        assertEquals("未绑定", driver.text("tv_bind_wx_status"))
        assertEquals("已绑定", driver.text("tv_bind_ali_status"))
        driver.tap("btn_account_bind_wx")
        // what the WeChat entry activity hands back after WeChat's authorisation
        AppWeChat.getInstance().signInCallback!!.onSignInSuccess("""{"openId":"wx-payout-2","unionid":"u-2"}""")
        // Lets the queued bind request and screen update run before the status and the wallet are
        // read.
        driver.idle()
        assertEquals("已绑定", driver.text("tv_bind_wx_status"))
        assertEquals("wx-payout-2", backend.store().wallet(me).wechatOpenid)
        // A bound account's button asks for confirmation and then unbinds, so after 确认 the Alipay
        // id in the store is null.
        driver.tap("btn_account_bind_ali").tap("确认")
        assertEquals("未绑定", driver.text("tv_bind_ali_status"))
        assertNull(backend.store().wallet(me).alipayUserId)
        // The same button that just bound WeChat now unbinds it, because its status reads 已绑定.
        driver.tap("btn_account_bind_wx").tap("确认")
        assertEquals("未绑定", driver.text("tv_bind_wx_status"))
        assertNull(backend.store().wallet(me).wechatOpenid)
    }

    @Test
    fun changeTheBoundPhoneThenThePassword() {
        val newMobile = TestBackend.newMobile()
        // The code is read from the backend's SMS log for the new number, so tv_member_get_code
        // must be tapped before it is typed in.
        driver.start().tap("我的").tap("设置").tap("账号与绑定").tap("rl_change_phone")
            .type("edit_user_phone", newMobile).tap("tv_member_get_code")
            .type("edit_user_password", backend.lastSmsCode(newMobile)).tap("tv_submit_phone")
        assertTrue(driver.activity is MemberAccountDelegate)
        // Looking up the new number returns the same user, so the mobile was changed in place
        // rather than a second user being made.
        assertEquals(me, backend.store().userByMobile(newMobile))
        driver.back().back()  // home reloads the profile
        // The reset code goes to the new number, so this step also proves the phone change took
        // effect; both password fields get the same value.
        driver.tap("设置").tap("修改密码").tap("tv_get_code")
            .type("et_number_code", backend.lastSmsCode(newMobile))
            .type("edit_user_password_complate", "secret2").type("edit_user_password", "secret2").tap("tv_home_get_code")
        // A password change ends on the sign-in screen, and the new password is checked directly
        // on the user object.
        assertTrue(driver.activity is HomeSignInDelegate)
        assertEquals("secret2", me.password)
    }

    @Test
    fun editAvatarNicknameAndSignature() {
        driver.start().tap("我的").tap("设置").tap("个人资料设置")
        assertEquals(me.username, driver.text("tv_member_name"))
        driver.tap("rl_member_user_name").type("edit_user_password_complate", "山行者").tap("保存")
        assertTrue(driver.activity is MemberUserInfo)
        assertEquals("山行者", driver.text("tv_member_name"))
        val photo = photo()
        driver.tap("rl_user_avatar").pick(photo.path)
        // The upload finishes asynchronously, so the test waits until the user's avatar is set
        // before reading it.
        idleUntil { me.avatar.isNotEmpty() }
        // The part of the avatar URL after /oss/ is the store's file key, and the stored bytes
        // must match the picked file exactly.
        assertArrayEquals(photo.readBytes(), backend.store().file(me.avatar.substringAfter("/oss/")))
        driver.tap("rl_wrap_signature").type("et_signature", "走遍山水").tap("tvSaveSlogan")
        assertEquals("操作成功", driver.toast)
        assertEquals("走遍山水", me.slogan)
    }

    @Test
    fun unbindWeChatSignInAndUploadAnIdPhoto() {
        // Gives me a WeChat sign-in binding so the remove screen has something to unbind.
        backend.store().bindWechat(me, "wx-login-3", "u-3")
        // The app is started first, then the remove screen is launched directly by intent.
        driver.start().start(Intent(app, MemberRemoveDelegate::class.java)).tap("tv_member_remove_weixin").tap("确定")
        assertFalse(driver.activity is MemberRemoveDelegate)
        assertNull(backend.store().userByOpenid("wx-login-3"))
        // This second photo() call makes a new temp file.
        driver.start(Intent(app, MemberRealNameDelegate::class.java)).tap("iv_card_positive").pick(photo().path)
        val card = driver.activity!!.findViewById<ImageView>(R.id.iv_card_positive)
        // The picked image loads into the ImageView asynchronously, so the test waits for a
        // drawable before asserting on it.
        idleUntil { card.drawable != null }
        assertNotNull(card.drawable)
    }
}
