/*
 * Rewards an activity's organizer with 易币 from the task hall and checks both wallets, then checks
 * that a second reward fails once my coins run short.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.stub.backend.Task
import org.junit.Assert.assertEquals
import org.junit.Test

/** Rewarding the organizer with 易币. */
class RewardTest : AppTest() {
    @Test
    fun theOrganizerIsRewardedWhileCoinsLast() {
        agreedAndGranted()
        val me = signedInUser()
        backend.store().wallet(me).yicoin = 100   // bought 易币: payments answer unpaid here
        val organizer = friendOf(me, "组织者")
        publishedTask(organizer, Task.ACTIVITY, "周末爬山")
        driver.start().row(0, "rl_task_hall_list").tap("打赏").tap("90易币").tap("btn_user_reward_anonymous_submit")
        assertEquals("打赏活动成功", driver.toast)
        // 100 minus 90 leaves me 10, and the organizer receives 90.
        assertEquals(listOf(10, 90), listOf(backend.store().wallet(me).yicoin, backend.store().wallet(organizer).yicoin))
        driver.tap("打赏").tap("90易币").tap("btn_user_reward_anonymous_submit")
        // The second 90 is more than the 10 left, so it is refused.
        assertEquals("易币余额不足，请先充值", driver.toast)
    }
}
