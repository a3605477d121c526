/*
 * Reports a friend's published task as fraud from the task hall's more sheet, attaching a small
 * temporary file as the photo. The test then checks the confirmation text and the single complaint
 * the backend store received.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.moduletask.pages.task.report.ReportFormDetailActivity
import com.dallaria.stub.backend.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** Reporting a task, with a photo from the device. */
class ReportTest : AppTest() {
    @Test
    fun aTaskIsReportedWithItsCategoryAndAPhoto() {
        agreedAndGranted()
        val me = signedInUser()
        val task = publishedTask(friendOf(me, "组织者"), Task.TASK, "帮忙遛狗")
        // The photo is a temporary .png holding the 64 bytes 0 to 63, enough for the picker and
        // upload to treat it as a file.
        val photo = File.createTempFile("report", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        driver.start().row(0, "rl_task_hall_list").tap("top_bar_right").tap("举报").tap("欺诈骗钱")
        assertTrue(driver.activity is ReportFormDetailActivity)
        driver.tap("iv_select_image").pick(photo.path).type("etDescription", "发布者收了钱不办事").tap("tvSubmitForm")
        assertTrue(driver.screen().contains("消息已收到，感谢您的反馈。"))
        val c = backend.store().complaints().single()
        // The complaint stores type 2, the task id as its contact id, category 2 for the 欺诈骗钱
        // choice, and the typed description.
        assertEquals(listOf(2, task.id.toString(), 2, "发布者收了钱不办事"), listOf(c.type, c.contactId, c.category, c.content))
        assertEquals(1, c.pics.size)   // the add tile's empty url was sent too
        // The confirmation dialog is dismissed.
        driver.tap("确认")
    }
}
