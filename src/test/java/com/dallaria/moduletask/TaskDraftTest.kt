/*
 * Saves task and activity drafts from the publish forms, reopens them from the draft list and
 * checks the restored fields. It then either publishes from a draft or deletes it. Every save
 * waits one second first, because of the throttle noted below. The deletion check reads the saved
 * drafts through TaskLocalStorage under TaskLocalStorage.taskKey.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.modulehome.pages.main.HomeScreen
import com.dallaria.moduletask.tool.TaskLocalStorage
import com.dallaria.stub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class TaskDraftTest : AppTest() {

    private lateinit var me: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    @Test
    fun aTaskDraftIsSavedRestoredAndDeleted() {
        // The picture comes from the test resources and is passed to the image picker as a file
        // path.
        val picture = File(javaClass.getResource("/team-icon.png")!!.toURI()).path
        // The chain fills in the title, attaches one picture, picks row 2 of the cost types and
        // enters a price.
        driver.start().tap("发布任务").type("et_task_title", "草稿任务")
            .tap("ll_publish_task_choose_pic").tap("iv_select_image").pick(picture).tap("完成")
            .tap("tv_task_cost_type").row(2).tap("确定").type("tv_task_price", "12.5")
        Thread.sleep(1000)  // saving ignores a tap within a second of the last one
        driver.tap("tv_save_task_location")
        assertEquals("操作成功", driver.toast)
        assertTrue(driver.activity is HomeScreen)

        driver.tap("发布任务")
        // The badge on the publish screen counts saved task drafts, so one save shows "1".
        assertEquals("1", driver.text("draft_task_pop_icon"))
        driver.tap("iv_task_draft").row(0)
        // Row 2 of the cost types comes back as 线上赏金, and the single picture as 已选择1张图片.
        assertEquals(listOf("草稿任务", "线上赏金", "12.5", "已选择1张图片"),
            listOf("et_task_title", "tv_task_cost_type", "tv_task_price", "tv_publish_task_pic_tips").map { driver.text(it) })
        // No assertion follows; the step only has to go through on a restored draft.
        driver.type("tv_task_price", "15")

        driver.tap("iv_task_draft").tap("删除").tap("确定")
        // After the deletion no task draft is left in local storage.
        assertEquals(0, TaskLocalStorage.count(TaskLocalStorage.taskKey))
    }

    @Test
    fun aPaidActivityDraftComesBackWithItsPriceEditable() {
        // Row 1 of the activity cost types is the online fee, as the restored text 线上收费 below
        // shows.
        driver.start().tap("发布活动").type("et_activity_task_title", "草稿活动")
            .tap("tv_activity_cost_type").row(1).tap("确定").type("tv_price", "8")
        Thread.sleep(1000)
        driver.tap("tv_save_location").tap("发布活动").tap("iv_draft").row(0)
        assertEquals("线上收费", driver.text("tv_activity_cost_type"))
        driver.type("tv_price", "9")
        // A restored paid draft still accepts a new price.
        assertEquals("9", driver.text("tv_price"))
    }

    @Test
    fun draftsKeepTheirAudience() {
        val friend = friendOf(me, "小李")
        driver.start().tap("发布任务").type("et_task_title", "草稿找猫")
            .tap("tv_task_release_options").row(1).tap("确定")
            .tap("tv_choose_task_option_text").tap("小李").tap("确定")
        Thread.sleep(1000)
        driver.tap("tv_save_task_location").tap("发布任务").tap("iv_task_draft").row(0)
        // As before saving, a second passes before the restored draft is sent.
        Thread.sleep(1000)
        driver.tap("tv_send_task")
        assertEquals("发布成功", driver.toast)
        // The published task keeps its audience in options as a JSON array of member ids.
        assertEquals(listOf(friend.id), backend.store().tasks().single { it.title == "草稿找猫" }.options.getJSONArray("memberList"))

        // The organization is approved through the operator endpoint, which lets it be picked as
        // the activity's audience.
        val org = backend.store().addOrganization(me, "登山协会", 6).also { operator("organization/${it.id}/approve") }
        driver.tap("发布活动").type("et_activity_task_title", "草稿登山").tap("tv_task_deline_time").tap("确定")
            .tap("rl_release_options").row(2).tap("确定").tap("ll_choose_option").tap("rbt_checkout").tap("确定")
        Thread.sleep(1000)
        driver.tap("tv_save_location").tap("发布活动").tap("iv_draft").row(0)
        Thread.sleep(1000)
        driver.tap("tv_send_activity")
        // orgIds holds organization ids as strings, which is why the expected id is converted with
        // toString.
        assertEquals(listOf(org.id.toString()), backend.store().tasks().single { it.title == "草稿登山" }.options.getJSONArray("orgIds"))
    }
}
