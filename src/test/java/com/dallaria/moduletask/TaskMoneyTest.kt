/*
 * Exercises the money flows of activities through the UI while checking the backend's wallets and
 * orders. These cover a participant paying the fee, a participant claiming a reward, the publisher
 * paying rewards, the publisher asking for payment and dissolving a paid activity. place creates a
 * place in the order book by inviting and accepting in one step, then forces payStatus. In these
 * tests payStatus 3 reads as the fee paid and 5 as the reward paid. payType 1 gives a charged
 * activity and payType 2 a rewarded one.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.moduletask.pages.task.bountyRecord.BountyRecordActivity
import com.dallaria.moduletask.pages.task.closeTask.CloseTaskActivity
import com.dallaria.moduletask.pages.task.invitationPay.InvitationPayActivity
import com.dallaria.moduletask.pages.task.payUsers.TaskPayUserActivity
import com.dallaria.moduletask.pages.task.taskReward.TaskRewardUsersActivity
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
import java.math.BigDecimal

/** Paying the fee, claiming and paying rewards, asking to pay, dissolving a paid activity. */
class TaskMoneyTest : AppTest() {
    private lateinit var me: User
    /**
     * It is a getter, so each use reads the order book of the current store.
     */
    private val book get() = backend.store().orders()

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    private fun user(name: String): User = backend.store().addUser(TestBackend.newMobile(), null, name)

    /** A place (invited and accepted) with that payment state (3: the fee is paid; test-only). */
    private fun place(t: Task, u: User, payStatus: Int = 0): Order = book.accept(book.invite(t, u), u, true).also { it.payStatus = payStatus }

    private fun balance(u: User) = backend.store().wallet(u).balance

    @Test
    fun aParticipantPaysTheFeeFromTheChargeStatistics() {
        val organizer = user("组织者")
        val activity = publishedTask(organizer, Task.ACTIVITY, "周末爬山", payType = 1)
        val order = place(activity, me)
        place(activity, user("小王"), payStatus = 3)
        // A balance of 50 pays the fee: it drops to 30, so the fee is 20, and the organizer's
        // wallet rises to 20.
        backend.store().wallet(me).balance = BigDecimal(50)
        // The path goes from the hall row to the participant list, then opens its menu and the
        // charge statistics.
        driver.start().row(0, "rl_task_hall_list").tap("rl_member_count").tap("ap_task_join_member_right_icon").tap("收费统计")
        assertTrue(driver.activity is TaskPayUserActivity)
        assertTrue(driver.screen().contains("已收费"))
        driver.tap("支付费用").tap("tv_dialog_task_pop_submit")
        assertEquals("操作成功", driver.toast)
        assertEquals(3, order.payStatus)
        assertEquals(BigDecimal(30), balance(me))
        assertEquals(BigDecimal(20), balance(organizer))
        // a paid row asks for nothing more (it checked 5)
        driver.tap("已收费")
        // Tapping an already paid row opens no payment dialog.
        assertNull(driver.find("tv_dialog_task_pop_submit"))
    }

    @Test
    fun aParticipantClaimsTheReward() {
        val activity = publishedTask(user("组织者"), Task.ACTIVITY, "周末爬山", payType = 2)
        val order = place(activity, me)
        driver.start().row(0, "rl_task_hall_list").tap("rl_member_count").tap("ap_task_join_member_right_icon").tap("打赏统计")
        assertTrue(driver.activity is TaskRewardUsersActivity)
        driver.tap("申领赏金")
        assertEquals("收款消息发送成功，等待发起人处理", driver.toast)
        // The claim is stored as a BOUNTY application on the participant's own order.
        assertEquals(TaskApply.BOUNTY, activity.applies.single { it.orderId == order.id }.type)
        driver.tap("申领赏金")
        // A second claim gets the already-claimed toast.
        assertEquals("您已申领，请等待发起人处理", driver.toast)
    }

    @Test
    fun thePublisherPaysRewardsToOneAndToAll() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山", payType = 2)
        val first = place(activity, user("小王"))
        val second = place(activity, user("小李"))
        // The 50 in the wallet pays two rewards of 20 each, leaving 10.
        backend.store().wallet(me).balance = BigDecimal(50)
        driver.start().row(0, "rl_task_hall_list").tap("iv_add").tap("赏金")
        assertTrue(driver.activity is BountyRecordActivity)
        driver.tap("支付赏金").tap("确认")
        assertEquals("赏金支付成功", driver.toast)
        // payStatus 5 marks the first participant's reward as paid.
        assertEquals(5, first.payStatus)
        assertTrue(driver.screen().contains("已打赏"))
        // 一键打赏 pays the participants still unpaid, which here is only the second one.
        driver.tap("一键打赏")
        assertEquals(5, second.payStatus)
        assertEquals(BigDecimal(10), balance(me))
        assertEquals(BigDecimal(20), balance(backend.store().user(second.memberId)))
        assertFalse(driver.screen().contains("支付赏金"))
    }

    @Test
    fun thePublisherAsksAParticipantToPay() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山", payType = 1)
        val unpaid = place(activity, user("小王"))
        // One participant who has already paid gives the filter's 已打款 view someone to list.
        place(activity, user("小李"), payStatus = 3)
        driver.start().row(0, "rl_task_hall_list").tap("iv_add").tap("发起收费")
        assertTrue(driver.activity is InvitationPayActivity)
        driver.tap("申请收费")
        assertEquals("收费消息发送成功", driver.toast)
        // The request is stored as a PAY application on the unpaid participant's order.
        assertEquals(TaskApply.PAY, activity.applies.single { it.orderId == unpaid.id }.type)
        // the filter's 已打款 shows who paid (its labels were in the other order)
        driver.tap("ll_bound_record_choose").row(2).tap("确定")
        assertEquals("已打款", driver.text("tv_bound_record_title"))
        assertTrue(driver.screen().contains("小李"))
        assertFalse(driver.screen().contains("小王"))
    }

    @Test
    fun aPaidActivityIsDissolvedOnceEveryoneIsRefundedOrKickedOut() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山", payType = 1)
        val unpaid = place(activity, user("小王"))
        val paid = place(activity, user("小李"), payStatus = 3)
        driver.start().row(0, "rl_task_hall_list").tap("iv_add").tap("解散或移除")
        assertTrue(driver.activity is CloseTaskActivity)
        driver.tap("tv_close_activity_all_user")
        // Dissolving is refused while a paid participant has not been refunded.
        assertEquals("请先为已付费的参与者退款", driver.toast)
        driver.tap("退款").tap("确认")
        // The first 退款 row belongs to the unpaid place, and confirming it simply cancels that
        // order.
        assertEquals(Order.CANCELLED, unpaid.status)
        // The paid place needs a payment channel; picking ll_pop_ali_pay records a refund with
        // platform 2.
        driver.tap("退款").tap("确认").tap("ll_pop_ali_pay").tap("btn_pop_pay_btn")
        assertEquals(paid.id, book.refunds.last().orderId)
        assertEquals(2, book.refunds.last().platform)
        paid.payStatus = 4   // the refund paid (test-only: Alipay answers unpaid here)
        driver.tap("tv_close_activity_all_user")
        assertEquals("活动已取消", driver.toast)
        // With nobody left paid, dissolving cancels the whole activity.
        assertEquals(Task.CANCELLED, activity.status)
    }
}
