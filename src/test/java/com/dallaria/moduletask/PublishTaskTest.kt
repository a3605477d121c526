/*
 * Fills in the task and activity publish forms by tapping and typing, then checks what the backend
 * store and the in-memory IM received. Every test starts signed in. Publishing and paying go
 * through tapUnhurried, so a send is not ignored as a repeated tap. The helpers set up an approved
 * organisation and five members of it, and they read back the member list sent with the newest
 * task and the members of my one IM team. Cases cover a picture and a district, the paged place
 * picker, publishing for organisation members or for the organisation itself, and a reward for a
 * friend left unpaid.
 */
package com.dallaria.moduletask

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.moduletask.pages.task.release.PublishTaskDelegate
import com.dallaria.stub.backend.User
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class PublishTaskTest : AppTest() {
    private lateinit var me: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    /**
     * The bundled image resource is returned as a file path, so the picker can be handed a real
     * file.
     */
    private val picture get() = File(javaClass.getResource("/team-icon.png")!!.toURI()).path

    /** Publishing and paying ignore a tap within a second of the last one, as a person's taps are not. */
    private fun tapUnhurried(target: String) {
        Thread.sleep(1000)
        driver.tap(target)
    }

    /** An approved organisation of mine (a 协会). */
    private fun myOrganisation() = backend.store().addOrganization(me, "登山协会", 6).also { operator("organization/${it.id}/approve") }

    /** 5 other members (成员1..5) of an organisation of mine. */
    private fun myOrganisationMembers(): List<User> {
        val org = myOrganisation()
        // Each of the five new users is added as a member of the organisation and returned in
        // order, 成员1 to 成员5.
        return (1..5).map { backend.store().addUser(TestBackend.newMobile(), null, "成员$it").also { u -> backend.store().addOrgMember(org, u) } }
    }

    /**
     * The newest task is first in the store. Its options JSON carries the chosen member ids under
     * memberList as strings.
     */
    private fun sentMembers() = backend.store().tasks().first().options.getJSONArray("memberList").toJavaList(String::class.java)

    /**
     * single() requires that publishing created exactly one IM team for me.
     */
    private fun myTeam() = InMemoryIm.getTeamMembers(InMemoryIm.getTeamsOf(me.id).single().id)

    @Test
    fun aTaskWithAPictureForMyDistrictShowsInTheHallAndInSearch() {
        driver.start().tap("发布任务").type("et_task_title", "帮忙搬家").type("tv_task_desc_editor", "周六上午")
            .tap("ll_publish_task_choose_pic").tap("iv_select_image").pick(picture).tap("完成")
            .tap("tv_task_begintime").tap("确定").tap("tv_task_endtime").tap("确定")
            .tap("tv_task_location").row(1).tap("确定")
            .tap("tv_task_type").tap("搬家").tap("tv_submit")
            .tap("tv_choose_task_option_text").tap("西湖区")
        assertEquals("已选择1张图片", driver.text("tv_publish_task_pic_tips"))
        tapUnhurried("tv_send_task")
        assertEquals("发布成功", driver.toast)
        val task = backend.store().tasks().first()
        // Choosing 西湖区 stores its area id, 330106.
        assertEquals(330106, task.areaId)
        // The picture URL's part after /oss/ must name a file that the upload stored.
        assertTrue(backend.store().file(task.pics.substringAfter("/oss/")) != null)
        assertTrue(driver.screen().contains("帮忙搬家"))
        driver.tap("搜索").type("edit_search_result_text", "搬家").tap("tv_search_result_btn")
        assertTrue(driver.screen().contains("帮忙搬家"))
    }

    @Test
    fun thePlacePickerLoadsMoreNearbyPlacesOnAPullUp() {
        driver.start().tap("发布任务").tap("tv_task_location")
        val places = driver.find("rl_list_location") as RecyclerView
        // The first page of nearby places holds 10, and a pull up must add more.
        assertEquals(10, places.adapter!!.itemCount)
        driver.pull("up", "rf_refresh_search")
        assertTrue(places.adapter!!.itemCount > 10)
    }

    @Test
    fun aTaskForFiveMembersOfMyOrganisationSaysSoAndStartsTheirTeam() {
        val members = myOrganisationMembers()
        driver.start().tap("发布任务").type("et_task_title", "社区清扫")
            .tap("tv_task_release_options").row(3).tap("确定")
            .tap("tv_choose_task_option_text").tap("tv_select_org_member")
        // The members are picked by tapping their usernames, one by one.
        members.forEach { driver.tap(it.username) }
        driver.tap("tv_save_member")
        assertEquals("选择了5个组织人员", driver.text("tv_choose_task_option_text"))
        tapUnhurried("tv_send_task")
        assertEquals(members.map { it.id }, sentMembers())
        // The team lists me as the publisher first, then the five members in the order they were
        // chosen.
        assertEquals(listOf(me.id) + members.map { it.id }, myTeam())
    }

    @Test
    fun anActivityForFiveMembersOfMyOrganisationStartsTheirTeam() {
        val members = myOrganisationMembers()
        driver.start().tap("发布活动").type("et_activity_task_title", "周末登山")
            .tap("rl_release_options").row(3).tap("确定")
            .tap("ll_choose_option").tap("tv_select_org_member")
        members.forEach { driver.tap(it.username) }
        driver.tap("tv_save_member")
        assertEquals("选择了5个组织人员", driver.text("tv_release_option"))
        tapUnhurried("tv_send_activity")
        assertEquals(members.map { it.id }, sentMembers())
        assertEquals(listOf(me.id) + members.map { it.id }, myTeam())
    }

    @Test
    fun anActivityOfMyOrganisationForItself() {
        val org = myOrganisation()
        driver.start().tap("发布活动").type("et_activity_task_title", "秋季登山")
            .tap("tv_task_deline_time")
        assertTrue(driver.screen().contains("设置截止时间"))
        // Row 1 of the publishing identity picker is the organisation, and it is shown with its
        // kind as 登山协会(协会).
        driver.tap("确定").tap("rl_send_card").row(1).tap("确定")
        assertEquals("登山协会(协会)", driver.text("tv_user_card"))
        // Row 2 of the release options targets organisations. The single checkbox picks mine, so
        // the label counts 1.
        driver.tap("rl_release_options").row(2).tap("确定")
            .tap("ll_choose_option").tap("rbt_checkout").tap("确定")
        assertEquals("选择了1个组织", driver.text("tv_release_option"))
        tapUnhurried("tv_send_activity")
        val task = backend.store().tasks().first()
        assertEquals(listOf(org.id.toString()), task.options.getJSONArray("orgIds"))
        // Both the target list and the creator organisation id hold the organisation's id as a
        // string.
        assertEquals(org.id.toString(), task.creatorOrganizationId)
    }

    @Test
    fun aRewardTaskForAFriendStaysUnlistedWhileAlipayAnswersUnpaid() {
        val friend = friendOf(me, "小李")
        driver.start().tap("发布任务").type("et_task_title", "找猫")
            .tap("tv_task_cost_type").row(2).tap("确定").type("tv_task_price", "20")
            .tap("tv_task_release_options").row(1).tap("确定")
            .tap("tv_choose_task_option_text").tap("小李").tap("确定")
        assertEquals("选择了1位好友", driver.text("tv_choose_task_option_text"))
        tapUnhurried("tv_send_task")
        driver.tap("ll_pop_ali_pay")
        tapUnhurried("btn_pop_pay_btn")
        assertEquals("支付宝付款失败 【用户取消】", driver.toast)
        assertTrue(driver.activity is PublishTaskDelegate)
        val task = backend.store().tasks().first()
        // The Alipay step answers 用户取消, so the form stays open and the task is saved but not paid,
        // still with the chosen friend as its member.
        assertFalse(task.paid)
        assertEquals(listOf(friend.id), sentMembers())
    }
}
