/*
 * Checks the medal wall, a medal's details and rules screens, and choosing which medals the
 * profile shows. Six medals are granted through operator calls, and after each screen step the
 * test asserts on screen text, toasts and the stored medal sort values.
 */
package com.dallaria.modulemember

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.modulemember.pages.medal.MemberModuleMedalDetails
import com.dallaria.modulemember.pages.medal.MemberModuleMedalRulesDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MedalTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /** My medal wall, a medal's details, the rules, and choosing the medals my profile shows (at most five). */
    @Test
    fun wallDetailsRulesAndChoosingFiveToShow() {
        val me = signedInUser()
        val names = listOf("热心助人", "活动达人", "组织之星", "好评如潮", "发起先锋", "志愿标兵")
        (1..6).forEach { operator("user/${me.mobile}/medal/$it") }
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvMedalText")
        assertEquals("6", driver.text("tvUserCount"))
        assertEquals("/6", driver.text("tvAllCount"))
        driver.tap("好评如潮")
        assertTrue(driver.activity is MemberModuleMedalDetails)
        assertEquals("获得 50 个好评", driver.text("tvContent"))
        driver.back().tap("tvMedalRules")
        assertTrue(driver.activity is MemberModuleMedalRulesDelegate)

        driver.back().tap("ivSetMedal")
        names.forEach { driver.tap(it) }
        driver.tap("tvSuccess")
        // Selecting all six is one more than the allowed five, so saving only shows the limit
        // toast.
        assertEquals("最多只能设置5个勋章", driver.toast)
        // Deselecting 組织之星 leaves five; in the store it gets sort 0 while each shown medal keeps
        // its position number, as the expected list 1, 2, 0, 4, 5, 6 shows.
        driver.tap("组织之星").tap("tvSuccess")
        assertEquals(listOf(1, 2, 0, 4, 5, 6), backend.store().social().medalsOf(me).map { it.sort })
        driver.back()
        // Back on the profile, only the five shown medals are listed.
        assertEquals(5, driver.activity!!.findViewById<RecyclerView>(R.id.rvUserInfoMedal).adapter!!.itemCount)
    }
}
