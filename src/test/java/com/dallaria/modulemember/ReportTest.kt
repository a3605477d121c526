/*
 * Checks that both routes to a report in the member module open the task module's
 * ReportTypeChooseActivity. Each route must pass the expected target id and the synthesize
 * complaint category. A report on a friend carries the friend's id, and feedback from the settings
 * carries none.
 */
package com.dallaria.modulemember

import com.dallaria.AppTest
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.pages.task.report.ReportTypeChooseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** Reports and feedback are handed over to the task module's report screens. */
class ReportTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    @Test
    fun reportAFriendFromTheFriendSettings() {
        val me = signedInUser()
        val friend = friendOf(me, "小孙")
        // The friend follows me so that they appear in my fans list, which is the route to their
        // profile and its more menu.
        backend.store().social().follow(friend, me)
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvFansCount").tap("rivUserAvatar").tap("iv_add_more")
            .tap("rlWrapReport")
        val report = driver.activity as ReportTypeChooseActivity
        // The reported user's id travels in the field named activityId.
        assertEquals(friend.id, report.activityId)
        assertEquals(CatConst.ComplaintType.synthesize.code, report.categoryId)
    }

    @Test
    fun feedbackFromTheSettings() {
        signedInUser()
        driver.start().tap("我的").tap("设置").tap("举报与反馈")
        val report = driver.activity as ReportTypeChooseActivity
        // General feedback has no target, so activityId stays null while the category is the same.
        assertNull(report.activityId)
        assertEquals(CatConst.ComplaintType.synthesize.code, report.categoryId)
    }
}
