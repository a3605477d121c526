/*
 * Takes one finished activity order through evaluation and then to the full comment list. The
 * backend store moves the order through join, start and finish before the UI starts, so that it
 * sits under 已完成. After the score and text are submitted, the order's stored comment is checked,
 * along with the comment count on screen, the commenter's profile link and the comment list.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.moduletask.pages.task.evaluation.OrderCommentListActivity
import com.dallaria.moduletask.pages.task.evaluation.OrderEvaluationDelegate
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Evaluating a finished order, and all of a task's comments. */
class EvaluationTest : AppTest() {
    @Test
    fun aParticipantEvaluatesAFinishedActivityAndReadsAllComments() {
        agreedAndGranted()
        val me = signedInUser()
        val organizer: User = friendOf(me, "组织者")
        val activity = publishedTask(organizer, Task.ACTIVITY, "周末爬山")
        backend.store().orders().join(activity, me)
        backend.store().orders().start(activity, organizer)
        backend.store().orders().finish(activity, organizer)
        driver.start().tap("我的订单").tap("已完成").tap("周末爬山").tap("去评价一下")
        assertTrue(driver.activity is OrderEvaluationDelegate)
        driver.tap("4星").type("etEvaluationContent", "路线很好，组织得不错").tap("提交")
        assertEquals("评价成功", driver.toast)
        // Tapping 4星 stores a score of 4 on the first order's comment.
        assertEquals(4, activity.orders[0].comment.score)
        // Once evaluated, the order no longer offers 去评价一下.
        assertFalse(driver.screen().contains("去评价一下"))
        assertTrue(driver.screen().contains("1条评论"))
        driver.tap("rivUserAvatar")   // the commenter's profile (the listener was empty)
        // The profile opened from the avatar is identified by the memberId intent extra, which
        // must be my id.
        assertEquals(me.id, driver.activity!!.intent.getStringExtra("memberId"))
        driver.back().tap("1条评论")
        assertTrue(driver.activity is OrderCommentListActivity)
        assertTrue(driver.screen().contains("路线很好，组织得不错"))
    }
}
