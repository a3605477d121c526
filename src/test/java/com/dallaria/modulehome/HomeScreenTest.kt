/*
 * Checks the home screen after launch for a signed-in user: its five tabs with the unread notice
 * count, and that logging out from settings leaves only the sign-in screen with the token cleared.
 */
package com.dallaria.modulehome

import com.dallaria.AppTest
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.modulehome.pages.login.HomeSignInDelegate
import com.dallaria.modulehome.pages.main.HomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeScreenTest : AppTest() {

    @Test
    fun showsTheFiveTabsAndTheUnreadNoticeCount() {
        agreedAndGranted()
        val user = signedInUser()
        repeat(3) { backend.store().addNotice(user, 1, "活动通知", "n$it") }
        driver.start()
        assertTrue(driver.activity is HomeScreen)
        val screen = driver.screen()
        listOf("任务", "消息", "通知", "组织", "我的").forEach { assertTrue(it, screen.contains(it)) }
        // Three unread notices added before launch give a badge of 3.
        assertEquals("3", driver.text("tv_bottom_bar_pop_count"))
    }

    @Test
    fun logOutGoesBackToSignIn() {
        agreedAndGranted()
        signedInUser()
        driver.start().tap("我的").tap("设置").tap("tv_login_out").tap("确定退出")
        assertTrue(driver.activity is HomeSignInDelegate)
        // Only one activity remains, so log-out clears the back stack rather than pushing sign-in
        // on top.
        assertEquals(1, driver.activities.size)
        assertEquals("", AppConf.token)
    }
}
