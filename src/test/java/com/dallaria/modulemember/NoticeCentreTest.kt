/*
 * Tests the notice tab: unread badges per kind, opening each list, an activity application
 * reaching its organiser, accepting or declining friend requests, and paging the followed-notices
 * feed. Data is seeded through the store or operator calls before the app starts. badgeOf reads a
 * menu row's badge from the laid-out RecyclerView children, so it only sees rows that are
 * currently shown.
 */
package com.dallaria.modulemember

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulemember.pages.notice.noticeList.ActivityNoticeDelegate
import com.dallaria.modulemember.pages.notice.noticeList.SysteamNoticeDelegate
import com.dallaria.modulemember.pages.notice.noticeList.TaskNoticeDelegate
import com.dallaria.moduletask.pages.task.audit.TaskAuditDelegate
import com.dallaria.moduletask.pages.task.orderDetail.ActivityOrderDetailDelegate
import com.dallaria.stub.backend.FriendApply
import com.dallaria.stub.backend.Task
import com.netease.nimlib.sdk.InMemoryIm
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class NoticeCentreTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    private fun user(name: String) = backend.store().addUser(TestBackend.newMobile(), null, name)

    /** The notice tab's menu with its unread counts: system, activity and task notices (a tap opens the activity), pending audits. */
    @Test
    fun noticesByKindAndPendingAudits() {
        val me = signedInUser()
        // Seeded as an activity so that the activity notice below can point at it.
        val walk = backend.store().addTask(me, Task.ACTIVITY).apply { title = "西湖徒步"; paid = true }
        // Posts a system notice through the operator endpoint.
        operator("user/${me.id}/notice", """{"title": "系统维护", "content": "今晚停机一小时"}""")
        // Setting taskId to walk's id links the notice to the activity, which is what makes
        // tapping it open the order detail.
        backend.store().addNotice(me, 1, "活动提醒", "西湖徒步明天开始").taskId = walk.id.toString()
        backend.store().addNotice(me, 2, "任务提醒", "有人接了你的任务")
        // A join application from 小吴 to my organisation gives the 组织通知 row its unread.
        backend.store().addOrgJoinApply(backend.store().addOrganization(me, "跑团", 3), user("小吴"), "想一起跑步")
        driver.start().tap("通知")
        assertEquals(listOf("1", "1", "1", "1"), listOf("系统通知", "活动通知", "任务通知", "组织通知").map { badgeOf(it) })

        driver.tap("系统通知")
        assertTrue(driver.activity is SysteamNoticeDelegate)
        assertTrue(driver.screen().contains("今晚停机一小时"))
        driver.back().tap("任务通知")
        assertTrue(driver.activity is TaskNoticeDelegate)
        assertTrue(driver.screen().contains("有人接了你的任务"))
        driver.back().tap("活动通知")
        assertTrue(driver.activity is ActivityNoticeDelegate)
        driver.tap("西湖徒步明天开始")
        assertTrue(driver.activity is ActivityOrderDetailDelegate)
        driver.back().back()
        // Opening the three lists cleared their badges; 组织通知 was not opened and is not rechecked.
        assertEquals(listOf(null, null, null), listOf("系统通知", "活动通知", "任务通知").map { badgeOf(it) })

        driver.tap("待审核")
        assertTrue(driver.activity is TaskAuditDelegate)
    }

    /** B applies to my activity: the home badge, 活动通知 and 待审核 show it, and the notice opens the activity. */
    @Test
    fun anApplicationReachesTheOrganiser() {
        val me = signedInUser()
        val walk = publishedTask(me, Task.ACTIVITY, "西湖徒步", audit = 0)
        backend.store().orders().join(walk, user("小吴"))
        driver.start()
        // The count of 2 matches the one activity notice plus the one pending audit asserted next.
        assertEquals("2", driver.text("tv_bottom_bar_pop_count"))
        driver.tap("通知")
        assertEquals(listOf("1", "1"), listOf("活动通知", "待审核").map { badgeOf(it) })
        // The notice text is built from the applicant's name and the activity title.
        driver.tap("活动通知").tap("小吴申请加入活动「西湖徒步」")
        assertTrue(driver.activity is ActivityOrderDetailDelegate)
        assertTrue(driver.screen().contains("西湖徒步"))
    }

    /** The menu row's unread badge, or null when it shows none. */
    private fun badgeOf(title: String): String? {
        // Only laid-out rows are children, so a title scrolled off screen counts as missing.
        val list = driver.activity!!.findViewById<RecyclerView>(R.id.rcv_systems_list)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<android.widget.TextView>(R.id.tv_menu_title).text == title) {
                val badge = row.findViewById<android.widget.TextView>(R.id.tv_sytems_text)
                // A hidden badge means nothing unread and is returned as null, so callers can
                // compare whole lists that contain nulls.
                return if (badge.visibility == android.view.View.VISIBLE) badge.text.toString() else null
            }
        }
        // Fails loudly instead of returning null, so a missing row is not mistaken for a row with
        // no badge.
        throw AssertionError("no menu row $title")
    }

    /** Accepting a friend request makes us friends in the backend and the IM, and greets the new friend. */
    @Test
    fun acceptAFriendRequest() {
        val me = signedInUser()
        val declined = user("小郑")
        backend.store().addFriendApply(declined, me, "加个好友")
        val asking = user("小周")
        backend.store().addFriendApply(asking, me, "我是小周")
        driver.start().tap("通知").tap("好友通知")
        assertTrue(driver.screen().contains("我是小周"))
        driver.tap("同意")
        assertTrue(driver.screen().contains("已同意"))
        driver.tap("拒绝")
        assertTrue(driver.screen().contains("已拒绝"))
        // Both outcomes are checked in the store: 小郑 is not a friend and 小周 is.
        assertTrue(backend.store().areFriends(me, declined).not() && backend.store().areFriends(me, asking))
        // Statuses follow the order the applies were added: 小郑's first, then 小周's.
        assertEquals(listOf(FriendApply.DECLINED, FriendApply.PASSED), backend.store().applies().filter { it.friendId == me.id }.map { it.status })
        assertTrue(InMemoryIm.isFriend(me.id, asking.id))
        // Accepting also adds the friendship in the IM and sends exactly one greeting in the P2P
        // session.
        assertEquals("你们已经成为好友啦，快去聊一聊吧！",
            InMemoryIm.getMessages(me.id, asking.id, SessionTypeEnum.P2P).single().content)
    }

    /** The followed-notices feed: tasks of the people I follow, every page from the feed. */
    @Test
    fun followedNoticesLoadMoreFromTheFeed() {
        val me = signedInUser()
        val star = user("达人")
        backend.store().social().follow(me, star)
        // Eleven tasks from a followed user: one more than a page of 10.
        repeat(11) { n -> backend.store().addTask(star, Task.TASK).apply { title = "任务$n"; paid = true } }
        backend.store().addTask(user("路人"), Task.TASK).apply { title = "别人的任务"; paid = true }
        driver.start().tap("通知").tap("关注通知")
        val list = driver.activity!!.findViewById<RecyclerView>(R.id.rcl_activity_list)
        assertEquals(10, list.adapter!!.itemCount)
        driver.pull("up", "ref_header")
        // One pull loads the second page, which holds the eleventh task.
        assertEquals(11, list.adapter!!.itemCount)
        assertFalse(driver.screen().contains("别人的任务"))
    }
}
