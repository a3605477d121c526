package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.modulehome.pages.main.HomeScreen
import com.dallaria.moduletask.tool.TaskLocalStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class TaskDraftTest : AppTest() {

    @Before
    fun signedIn() {
        agreedAndGranted()
        signedInUser()
    }

    @Test
    fun aTaskDraftIsSavedRestoredAndDeleted() {
        val picture = File(javaClass.getResource("/team-icon.png")!!.toURI()).path
        driver.start().tap("发布任务").type("et_task_title", "草稿任务")
            .tap("ll_publish_task_choose_pic").tap("iv_select_image").pick(picture).tap("完成")
            .tap("tv_task_cost_type").row(2).tap("确定").type("tv_task_price", "12.5")
        Thread.sleep(1000)  // saving ignores a tap within a second of the last one
        driver.tap("tv_save_task_location")
        assertEquals("操作成功", driver.toast)
        assertTrue(driver.activity is HomeScreen)

        driver.tap("发布任务")
        assertEquals("1", driver.text("draft_task_pop_icon"))
        driver.tap("iv_task_draft").row(0)
        assertEquals(listOf("草稿任务", "线上赏金", "12.5", "已选择1张图片"),
            listOf("et_task_title", "tv_task_cost_type", "tv_task_price", "tv_publish_task_pic_tips").map { driver.text(it) })
        driver.type("tv_task_price", "15")

        driver.tap("iv_task_draft").tap("删除").tap("确定")
        assertEquals(0, TaskLocalStorage.count(TaskLocalStorage.taskKey))
    }

    @Test
    fun aPaidActivityDraftComesBackWithItsPriceEditable() {
        driver.start().tap("发布活动").type("et_activity_task_title", "草稿活动")
            .tap("tv_activity_cost_type").row(1).tap("确定").type("tv_price", "8")
        Thread.sleep(1000)
        driver.tap("tv_save_location").tap("发布活动").tap("iv_draft").row(0)
        assertEquals("线上收费", driver.text("tv_activity_cost_type"))
        driver.type("tv_price", "9")
        assertEquals("9", driver.text("tv_price"))
    }
}
