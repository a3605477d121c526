/*
 * Drives the task hall into the details screen of a plain task and of an activity, checking the
 * texts each one shows, then uses the contact and navigation controls on a task's details. Before
 * every test the agreements are accepted, a user is signed in and a friend is made to publish the
 * tasks. The hall rows and the organizer shown on each details screen therefore come from that
 * friend's tasks.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import com.dallaria.moduletask.pages.task.orderDetail.ActivityOrderDetailDelegate
import com.dallaria.moduletask.pages.task.orderDetail.TaskOrderDetailsDelegate
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import com.netease.nim.uikit.business.session.activity.SessionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The details of a task and of an activity; contacting the organizer and participants, navigating. */
class TaskDetailsTest : AppTest() {
    private lateinit var me: User
    private lateinit var organizer: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
        organizer = friendOf(me, "组织者")
    }

    @Test
    fun theDetailsOfATaskAndOfAnActivity() {
        // The activity is tied to a new organization so that its details can show the
        // organization's name; creatorOrganizationId holds the id as a string, hence toString.
        publishedTask(organizer, Task.ACTIVITY, "周末爬山").creatorOrganizationId =
            backend.store().addOrganization(organizer, "登山协会", 6).id.toString()
        publishedTask(organizer, Task.TASK, "帮忙遛狗", payType = 1)
        // Row 0 is the plain task, published second, and row 1 is the activity, so the test relies
        // on the hall listing the later task first.
        driver.start().row(0, "rl_task_hall_list")
        assertTrue(driver.activity is TaskOrderDetailsDelegate)
        listOf("帮忙遛狗", "文三路108号", "线上收费", "组织者", "0人/ 10人", "申请加入任务").forEach { assertTrue(it, driver.screen().contains(it)) }
        // A task without an organization id shows 个人 in the organization slot.
        assertEquals("个人", driver.text("tv_task_org_name"))
        driver.back().row(1, "rl_task_hall_list")
        assertTrue(driver.activity is ActivityOrderDetailDelegate)
        listOf("周末爬山", "免费", "组织者", "0人/10人", "申请加入").forEach { assertTrue(it, driver.screen().contains(it)) }
        assertEquals("登山协会", driver.text("tv_org_name"))
    }

    @Test
    fun contactTheOrganizerAndTheParticipantsAndNavigate() {
        val task = publishedTask(organizer, Task.TASK, "帮忙遛狗")
        // A second user joins straight through the order book, which gives the details screen a
        // participant avatar to tap.
        val other = backend.store().addUser(com.dallaria.TestBackend.newMobile(), null, "参与者")
        backend.store().orders().join(task, other)
        driver.start().row(0, "rl_task_hall_list").tap("tv_task_add_friend")
        assertTrue(driver.activity is SessionActivity)
        driver.back().tap("ll_task_detail_tel_number")
        // The dial intent is checked through the screen text, which carries its action, so no
        // phone app is needed.
        assertTrue(driver.screen().contains("act=android.intent.action.DIAL"))
        driver.tap("tv_check_task_address").tap("高德地图")
        // No map app is installed on the test device, so choosing 高德地图 ends in the not-installed
        // toast.
        assertEquals("您没有安装高德地图", driver.toast)
        driver.tap("iv_task_avatar")
        assertTrue(driver.activity is MemberUserInfoDelegate)
        // The profile screen receives the tapped user's id in its memberId extra.
        assertEquals(organizer.id, driver.activity!!.intent.getStringExtra("memberId"))
        driver.back().tap("iv_member_avatar")   // the participants' avatars open their profiles (their listener was empty)
        assertEquals(other.id, driver.activity!!.intent.getStringExtra("memberId"))
    }
}
