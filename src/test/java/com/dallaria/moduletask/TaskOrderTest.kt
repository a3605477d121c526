/*
 * Drives the order flows on the task and activity details screens, for the organizer and for
 * participants, and the 我的订单 list grouped by status. @Before creates the signed-in user and a
 * second user. Each test publishes as one of them and seeds orders for the other straight through
 * the store's order book, then taps through the UI. orderOf looks up a user's order on a task and
 * is null once that user holds none.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.moduletask.pages.task.orderDetail.ActivityOrderDetailDelegate
import com.dallaria.moduletask.pages.task.orderStatusFragment.TaskOrderStatusActivity
import com.dallaria.stub.backend.Order
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.TaskApply
import com.dallaria.stub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The organizer's and the participants' actions on the details screens, and my orders by status. */
class TaskOrderTest : AppTest() {
    private lateinit var me: User
    private lateinit var other: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
        other = backend.store().addUser(TestBackend.newMobile(), null, "另一位")
    }

    private fun orderOf(task: Task, user: User) = backend.store().orders().orderOf(task, user)

    @Test
    fun theOrganizerStartsAndConfirmsAnActivityAndDissolvesAFreeTask() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山")
        val task = publishedTask(me, Task.TASK, "帮忙遛狗")
        backend.store().orders().join(activity, other)
        // Row 0 is the plain task, published last; on a free task 解散或移除 cancels it after one
        // confirmation.
        driver.start().row(0, "rl_task_hall_list").tap("top_bar_right").tap("解散或移除").tap("tv_task_dissolution_ok")
        assertEquals("活动已取消", driver.toast)
        assertEquals(Task.CANCELLED, task.status)
        // Back in the hall the activity is row 1, and starting it moves the joined participant's
        // order to IN_SERVICE.
        driver.back().row(1, "rl_task_hall_list").tap("开始活动").tap("开始")
        assertEquals("活动已开始", driver.toast)
        assertEquals(Order.IN_SERVICE, orderOf(activity, other)!!.status)
        driver.tap("确认完成")
        // Confirming completion finishes both the activity and the participant's order, and the
        // screen then shows the comment count.
        assertEquals(Task.FINISHED, activity.status)
        assertEquals(Order.FINISHED, orderOf(activity, other)!!.status)
        assertTrue(driver.screen().contains("0条评论"))
    }

    @Test
    fun aParticipantAppliesWithdrawsJoinsAndLeaves() {
        // With audit = 0, applying creates a PENDING JOIN application instead of an order.
        val reviewed = publishedTask(other, Task.TASK, "帮忙遛狗", audit = 0)
        val activity = publishedTask(other, Task.ACTIVITY, "周末爬山")
        val task = publishedTask(other, Task.TASK, "代取快递")
        // The hall lists the three tasks newest first, so row 2 is the reviewed task, row 1 the
        // activity and row 0 the other task.
        driver.start().row(2, "rl_task_hall_list").tap("申请加入任务")
        assertEquals(TaskApply.PENDING, backend.store().orders().pendingApply(reviewed, me, TaskApply.JOIN)!!.status)
        driver.tap("取消申请加入")
        assertNull(backend.store().orders().pendingApply(reviewed, me, TaskApply.JOIN))
        // Withdrawing removes the application and restores the button's text.
        assertEquals("申请加入任务", driver.text("tvTaskButton"))
        // leaving an activity: its confirm button did nothing
        driver.back().row(1, "rl_task_hall_list").tap("申请加入")
        // The free activity admits at once, so the count becomes 1 of 10.
        assertEquals("1人/10人", driver.text("tv_memberCount"))
        driver.tap("退出活动").tap("确认")
        assertEquals(Order.CANCELLED, activity.orders[0].status)
        assertEquals("申请加入", driver.text("tvActivityButton"))
        // leaving a task: it closed the organizer's whole task
        driver.back().row(0, "rl_task_hall_list").tap("申请加入任务").tap("退出任务").tap("确认")
        assertNull(orderOf(task, me))
        // Leaving removes the participant's order while the task stays NOT_STARTED.
        assertEquals(Task.NOT_STARTED, task.status)
    }

    @Test
    fun invitationsAreAcceptedOrRefused() {
        val task = publishedTask(other, Task.TASK, "帮忙遛狗")
        val paid = publishedTask(other, Task.ACTIVITY, "收费活动", payType = 1)
        val free = publishedTask(other, Task.ACTIVITY, "周末爬山")
        // All three invitations are seeded at once; newest first, row 2 is the task and row 0 the
        // free activity.
        listOf(task, paid, free).forEach { backend.store().orders().invite(it, me) }
        // the task's accept confirm was empty
        driver.start().row(2, "rl_task_hall_list").tap("接受邀请").tap("确认")
        assertEquals(Order.JOINED, orderOf(task, me)!!.status)
        assertEquals("操作成功", driver.toast)
        assertEquals("退出任务", driver.text("tvTaskButton"))
        // an online fee is paid first (it looked at the order's longitude instead)
        driver.back().row(1, "rl_task_hall_list").tap("接受邀请").tap("接受")
        // The payment popup opens, and the invitation stays INVITED until the fee is paid.
        assertTrue(driver.screen().contains("btn_pop_pay_btn"))
        assertEquals(Order.INVITED, orderOf(paid, me)!!.status)
        driver.back().tap("接受邀请").tap("拒绝")
        assertEquals("拒绝加入成功", driver.toast)
        // Refusing the invitation removes the order.
        assertNull(orderOf(paid, me))
        // a free acceptance shows its result (it showed nothing)
        driver.back().row(0, "rl_task_hall_list").tap("接受邀请").tap("接受")
        assertEquals("操作成功", driver.toast)
        assertEquals(Order.JOINED, orderOf(free, me)!!.status)
        assertEquals("退出活动", driver.text("tvActivityButton"))
    }

    @Test
    fun myOrdersByStatusWithTheirActions() {
        val invited = publishedTask(other, Task.ACTIVITY, "周末爬山")
        val task = publishedTask(other, Task.TASK, "帮忙遛狗")
        backend.store().orders().invite(invited, me)
        backend.store().orders().join(task, me)
        // The publisher starts the task through the store, so the participant's order appears
        // under 进行中.
        backend.store().orders().start(task, other)
        driver.start().tap("我的订单")
        assertTrue(driver.activity is TaskOrderStatusActivity)
        // The tab label carries the number of pending invitations.
        assertTrue(driver.screen().contains("待接受邀请(1)"))
        assertTrue(driver.screen().contains("周末爬山"))
        driver.tap("进行中")
        driver.tap("开始任务")
        assertEquals(Order.IN_SERVICE, orderOf(task, me)!!.status)
        driver.tap("完成任务")
        assertEquals(Order.FINISHED, orderOf(task, me)!!.status)
        // A finished order then waits for the publisher's confirmation.
        assertTrue(driver.screen().contains("等待确认"))
        // an answer given on the details refreshes the list (RefreshOrderEvent)
        driver.tap("待接受邀请").tap("周末爬山")
        assertTrue(driver.activity is ActivityOrderDetailDelegate)
        driver.tap("接受邀请").tap("拒绝").back()
        // Refusing on the details screen drops the count to 0 once the list is shown again.
        assertTrue(driver.screen().contains("待接受邀请(0)"))
        assertFalse(driver.screen().contains("周末爬山"))
    }
}
