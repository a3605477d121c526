package com.dallaria.modulemember

import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import com.dallaria.modulemember.pages.privacy.black.MemberUserBlackListDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class PrivacyTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /** Settings → 隐私: the two ranges, whom I don't let see my moments, whose I don't see, and the blacklist. */
    @Test
    fun rangesHiddenListsAndBlacklist() {
        val me = signedInUser()
        val a = friendOf(me, "阿甲")
        val b = friendOf(me, "阿乙")
        val c = backend.store().addUser(TestBackend.newMobile(), null, "阿丙")
        // With watch set to 0 on the friendship with 阿甲, 阿甲 is expected under rl_refused_found and
        // not under rl_watch_found.
        backend.store().friendship(me, a).watch = 0
        // With shield set to 0 on the friendship with 阿乙, 阿乙 is expected under rl_watch_found
        // only.
        backend.store().friendship(me, b).shield = 0
        backend.store().social().block(me, c)
        driver.start().tap("我的").tap("设置").tap("隐私")
        driver.tap("rl_select_privacy").tap("三天").tap("确定")
        driver.tap("rlSelectFound").tap("半年").tap("确定")
        // The pickers are stored as codes, not labels: 三天 is saved as circle range 1 and 半年 as
        // found range 3.
        assertEquals(1, backend.store().social().circleRange(me))
        assertEquals(3, backend.store().social().foundRange(me))
        // Leaving and reopening 隐私 makes the labels load from the stored codes instead of showing
        // what the picker left on screen.
        driver.back().tap("隐私")
        assertEquals("三天", driver.text("tv_privacy_text"))
        assertEquals("半年", driver.text("tvFoundContent"))

        driver.tap("rl_refused_found")
        assertTrue(driver.screen().contains("阿甲"))
        assertFalse(driver.screen().contains("阿乙"))
        driver.back().tap("rl_watch_found")
        assertTrue(driver.screen().contains("阿乙"))
        assertFalse(driver.screen().contains("阿甲"))
        driver.back().tap("rl_back_list")
        assertTrue(driver.activity is MemberUserBlackListDelegate)
        driver.tap("rivUserAvatar")
        assertTrue(driver.activity is MemberUserInfoDelegate)
        assertEquals("阿丙", driver.text("tv_user_name"))
    }
}
