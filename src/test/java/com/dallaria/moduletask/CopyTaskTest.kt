package com.dallaria.moduletask

import android.graphics.Color
import android.widget.TextView
import com.dallaria.AppTest
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The publish forms given the id of an existing task or activity, through the detail screens' "copy". */
class CopyTaskTest : AppTest() {
    private lateinit var me: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    /** A listed task or activity of mine that needs the publisher's review and charges 30 (online, or offline for an activity). */
    private fun mine(category: Int, title: String): Task = backend.store().addTask(me, category).apply {
        this.title = title
        label = if (category == Task.TASK) "18" else "5"
        address = "浙江省杭州市文三路126号"
        lat = 30.2750
        lng = 120.1300
        areaId = 330100
        beginTime = "2026-05-01 08:00:00"
        endTime = "2026-05-01 12:00:00"
        deadline = "2026-04-30 20:00:00"
        payType = if (category == Task.TASK) 1 else 3
        price = "30"
        people = 20
        audit = 0
        pics = "http://127.0.0.1/oss/a.png"
        paid = true
    }

    /** The newest task in the hall (this one), its details, the "more" sheet ([more]) and 复制. */
    private fun copy(more: String) {
        driver.start().row(0, "rl_task_hall_list").tap(more).tap("复制")
    }

    @Test
    fun aCopiedTaskKeepsItsReviewAndItsPriceCanBeChanged() {
        val old = mine(Task.TASK, "代取快递")
        copy("top_bar_right")
        assertEquals("代取快递", driver.text("et_task_title"))
        assertEquals("需要审核", driver.text("tv_task_audit"))
        driver.type("tv_task_desc_editor", "今天下午").type("tv_task_price", "35")
        Thread.sleep(1000)
        driver.tap("tv_send_task")
        val copy = backend.store().tasks().first()
        assertEquals(listOf(old.id + 1, "代取快递", "18", 0, "35", old.pics), listOf(copy.id, copy.title, copy.label, copy.audit, copy.price, copy.pics))
    }

    @Test
    fun aCopiedActivityShowsItsDeadlineAndKeepsItsReview() {
        val old = mine(Task.ACTIVITY, "周末登山")
        copy("iv_add")
        assertEquals(Color.parseColor("#333333"), (driver.find("tv_task_deline_time") as TextView).currentTextColor)
        driver.type("tv_activity_desc_editor", "西湖群山").type("tv_price", "25")
        Thread.sleep(1000)
        driver.tap("tv_send_activity")
        val copy = backend.store().tasks().first()
        assertEquals(listOf(old.id + 1, old.deadline, 0, "25", old.pics), listOf(copy.id, copy.deadline, copy.audit, copy.price, copy.pics))
    }
}
