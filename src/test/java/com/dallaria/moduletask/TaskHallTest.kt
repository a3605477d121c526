/*
 * Checks the task tab's hall: its tabs and buttons, a nearby task being listed, the filter opening
 * on the current city, the organization tab and keyword search. listedTask puts tasks straight
 * into the backend store with fixed coordinates, area 330100 and paid set. This lets the hall's
 * nearby and city queries find them without going through the publish screens.
 */
package com.dallaria.moduletask

import com.dallaria.AppTest
import com.dallaria.moduletask.pages.task.search.TaskSearchInfoDelegate
import com.dallaria.moduletask.pages.task.taskFilter.TaskFilterActivity
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class TaskHallTest : AppTest() {
    private lateinit var me: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    /** A listed task in 杭州 (area 330100) at the location stand-in's default place, or [km] east of it. */
    private fun listedTask(title: String, km: Double = 0.0, org: String = ""): Task =
        backend.store().addTask(me, Task.TASK).apply {
            this.title = title
            lat = 30.2750
            // One degree of longitude is counted as 96 km here, so km = 9.6 adds 0.1 to lng.
            lng = 120.1300 + km / 96.0
            areaId = 330100
            paid = true
            creatorOrganizationId = org
            // A non-empty organization id also sets options type 2, and the test below finds such
            // a task under the 组织 tab.
            if (org.isNotEmpty()) options.put("type", 2)
        }

    @Test
    fun theTaskTabShowsTheNearbyHall() {
        listedTask("帮忙遛狗")
        driver.start()
        listOf("附近", "组织", "搜索", "筛选", "我的订单", "发布任务", "发布活动").forEach { assertTrue(it, driver.screen().contains(it)) }
        assertTrue(driver.screen().contains("帮忙遛狗"))
    }

    @Test
    fun theFilterOpensOnTheCurrentCity() {
        driver.start().tap("筛选")
        assertTrue(driver.activity is TaskFilterActivity)
        // The filter's cityId equals the area id that the listed tasks use.
        assertEquals(330100, (driver.activity as TaskFilterActivity).cityId)
    }

    @Test
    fun organisationTasksAndKeywordSearch() {
        listedTask("社团招新", org = "7")
        listedTask("代取快递")
        driver.start().tap("组织")
        assertTrue(driver.screen().contains("社团招新"))
        driver.tap("搜索")
        assertTrue(driver.activity is TaskSearchInfoDelegate)
        driver.type("edit_search_result_text", "快递").tap("tv_search_result_btn")
        assertTrue(driver.screen().contains("代取快递"))
        // The search keeps only titles that contain the keyword.
        assertFalse(driver.screen().contains("社团招新"))
    }
}
