/*
 * Covers the audit centre, a task's participant list and group chat, reviewing the applications to
 * one task and removing a participant. Orders and applications are seeded straight through the
 * order book with place, leave, claimReward, join and askToPay, then answered in the UI. The
 * checks cover order and application statuses, payStatus values and wallet balances. One test
 * binds the audit list adapter directly, with no screen, to check that a reused row is reset.
 */
package com.dallaria.moduletask

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.adpter.TaskMyReleaseListAdapter
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.pages.task.people.TaskJoinListDelegate
import com.dallaria.moduletask.pages.task.removeUser.TaskRemoveUserActivity
import com.dallaria.moduletask.pages.task.taskAduit.TaskJoinMemberAuditActivity
import com.dallaria.stub.backend.Order
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.TaskApply
import com.dallaria.stub.backend.User
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.math.BigDecimal

/** The audit centre, a task's participants, reviewing one task's applications, kicking out. */
class TaskParticipantsTest : AppTest() {
    private lateinit var me: User
    private val book get() = backend.store().orders()

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    private fun user(name: String): User = backend.store().addUser(TestBackend.newMobile(), null, name)

    /** A place (invited and accepted) with that payment state. */
    private fun place(t: Task, u: User, payStatus: Int = 0): Order = book.accept(book.invite(t, u), u, true).also { it.payStatus = payStatus }

    /** The audit centre, opened as the notice menu's 待审核 entry opens it. */
    private fun auditCentre() {
        driver.start()
        // The audit centre opens by its ARouter path once the app has started, and idle lets the
        // new screen settle before it is read.
        ARouter.getInstance().build("/task/module/audit/list").navigation()
        driver.idle()
    }

    @Test
    fun theAuditCentreAnswersJoiningAClaimAndLeaving() {
        val paid = publishedTask(me, Task.ACTIVITY, "周末爬山", payType = 1)
        val rewarded = publishedTask(me, Task.TASK, "帮忙遛狗", payType = 2)
        val club = publishedTask(me, Task.ACTIVITY, "读书会", audit = 0)
        val leaver = user("小李")
        val order = place(paid, leaver, payStatus = 3)
        // The leaver has paid (payStatus 3) and then asks to leave, which gives the centre a
        // refund-and-leave entry.
        book.leave(order, leaver)
        val claimer = user("小张")
        val claimed = place(rewarded, claimer)
        // The reward claim on the rewarded task gives the centre its claim entry.
        book.claimReward(claimed, claimer)
        // Joining the club, which needs approval, leaves a pending join application.
        book.join(club, user("小王"))
        // The 20 in the wallet covers the one reward, and the claimer's balance ends at 20.
        backend.store().wallet(me).balance = BigDecimal(20)
        auditCentre()
        listOf("申请加入 读书会", "参与者向您申领赏金", "申请退款并退出活动").forEach { assertTrue(it, driver.screen().contains(it)) }
        // The first 同意 answers the join application, as the club's order becoming JOINED shows.
        driver.tap("同意")
        assertEquals("您同意了对方的申请", driver.toast)
        assertEquals(Order.JOINED, club.orders[0].status)
        assertTrue(driver.screen().contains("已同意"))
        driver.tap("同意").tap("确认")
        assertEquals(5, claimed.payStatus)
        assertEquals(BigDecimal(20), backend.store().wallet(claimer).balance)
        // agreeing to a paid leaver's leaving asks for the refund of the order the server names (it paid for the application's id)
        driver.tap("同意").tap("确认").tap("ll_pop_ali_pay").tap("btn_pop_pay_btn")
        assertEquals(order.id, book.refunds.last().orderId)
        // The leaver's order is still JOINED after the refund is asked for.
        assertEquals(Order.JOINED, order.status)
    }

    @Test
    fun aReusedAuditRowShowsItsRefuseButtonAgain() {
        val agreed = AuditListBean(username = "小李", status = CatConst.AuditListType.AGREE.code)
        val pending = AuditListBean(username = "小王", status = CatConst.AuditListType.UNREAD.code)
        val adapter = TaskMyReleaseListAdapter(R.layout.item_task_audit, mutableListOf(agreed, pending))
        // The view holder is created with a RecyclerView parent that has a layout manager, and
        // with viewType 0.
        val row = adapter.onCreateViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, 0)
        adapter.onBindViewHolder(row, 0)
        // The same row is bound to the pending entry after the agreed one, so whatever the agreed
        // binding set must be undone.
        adapter.onBindViewHolder(row, 1)
        assertEquals("拒绝", row.getView<TextView>(R.id.tvTaskCancelButton).text.toString())
    }

    @Test
    fun aParticipantPaysWhatThePublisherAsksForInTheAuditCentre() {
        val organizer = user("组织者")
        val activity = publishedTask(organizer, Task.ACTIVITY, "周末爬山", payType = 1)
        val order = place(activity, me)
        // askToPay records the organizer's request, which the participant finds under 我参与的.
        val request = book.askToPay(order, organizer)
        // 50 pays the fee of 20, leaving 30.
        backend.store().wallet(me).balance = BigDecimal(50)
        auditCentre()
        driver.tap("我参与的")
        assertTrue(driver.screen().contains("组织者 向您发起收款"))
        driver.tap("同意").tap("tv_dialog_task_pop_submit")
        assertEquals("操作成功", driver.toast)
        assertEquals(3, order.payStatus)
        assertEquals(TaskApply.AGREED, request.status)
        assertEquals(BigDecimal(30), backend.store().wallet(me).balance)
        assertEquals(BigDecimal(20), backend.store().wallet(organizer).balance)
        assertTrue(driver.screen().contains("已同意"))
    }

    @Test
    fun participantsMeetInTheGroupChatAndSignIn() {
        val organizer = user("组织者")
        val activity = publishedTask(organizer, Task.ACTIVITY, "周末爬山")
        val order = place(activity, me)
        place(activity, user("小王"))
        driver.start().row(0, "rl_task_hall_list").tap("rl_member_count")
        assertTrue(driver.activity is TaskJoinListDelegate)
        assertTrue(driver.screen().contains("小王"))
        driver.tap("创建群组")
        // The group lists the organizer first, then the participants in the order of their places.
        assertEquals(listOf(organizer.id, me.id, activity.orders[1].memberId), InMemoryIm.getTeamMembers(activity.teamId))
        assertEquals("周末爬山", driver.text("tv_activity_member_list_group_name"))
        driver.tap("ll_activity_member_list_join_group")
        assertTrue(driver.activity is SessionActivity)
        driver.back().tap("tv_item_task_join_people_btn")
        assertTrue(driver.activity is SessionActivity)
        driver.back().tap("tvSign")
        assertEquals("签到成功", driver.toast)
        // Signing in writes the device position's latitude onto the participant's order.
        assertEquals(30.2750, order.lat!!, 1e-6)
        assertTrue(driver.screen().contains("已签到"))
    }

    @Test
    fun thePublisherReviewsOneTasksApplicationsFromTheParticipantsMenu() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山", audit = 0)
        val admitted = user("小李")
        book.join(activity, admitted)
        // join returns a TaskApply here because the activity needs approval; the cast assumes no
        // direct admission.
        val refused = book.join(activity, user("小王")) as TaskApply
        place(activity, user("小张"))
        driver.start().row(0, "rl_task_hall_list").tap("rl_member_count")
        assertNull(driver.find("tvSign"))   // the publisher holds no order to sign in with (a tap threw on "".toInt())
        driver.tap("ivMobile")
        assertTrue(driver.screen().contains("act=android.intent.action.DIAL"))
        driver.tap("ap_task_join_member_right_icon").tap("待审核人员")
        assertTrue(driver.activity is TaskJoinMemberAuditActivity)
        // The refuse button on the first listed row answers the second join, whose status becomes
        // REFUSED.
        driver.tap("tvTaskCancelButton")
        assertEquals("您已拒绝了对方的申请", driver.toast)
        assertEquals(TaskApply.REFUSED, refused.status)
        driver.tap("同意")
        // The remaining 同意 admits the first applicant.
        assertEquals(Order.JOINED, book.orderOf(activity, admitted)!!.status)
    }

    @Test
    fun thePublisherKicksAParticipantOutFromTheMoreSheet() {
        val activity = publishedTask(me, Task.ACTIVITY, "周末爬山")
        val order = place(activity, user("小王"))
        driver.start().row(0, "rl_task_hall_list").tap("iv_add").tap("踢人")
        assertTrue(driver.activity is TaskRemoveUserActivity)
        // After confirmation the order is CANCELLED and the participant's row disappears.
        driver.tap("tv_task_remove_argeen").tap("确认")
        assertEquals("操作成功", driver.toast)
        assertEquals(Order.CANCELLED, order.status)
        assertFalse(driver.screen().contains("小王"))
    }
}
