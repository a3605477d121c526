/*
 * Drives the friends' moments feed as a signed-in user with two friends. It covers paging, likes,
 * comments, replies and deletion, publishing with pictures or a linked task, and the task picker's
 * paging. Each test seeds the backend store, goes through the screens with the driver, then checks
 * both the store and what the screen shows.
 */
package com.dallaria.modulefound

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulefound.pages.FriendFoundDelegate
import com.dallaria.modulefound.pages.ReleaseFoundDelegate
import com.dallaria.modulefound.pages.associated.TaskAssociatedDelegate
import com.dallaria.moduletask.pages.task.orderDetail.TaskOrderDetailsDelegate
import com.dallaria.stub.backend.Moment
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import com.dallaria.stub.device.Driver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class MomentsTest : AppTest() {
    private lateinit var me: User
    private lateinit var ming: User
    private lateinit var hong: User

    @Before
    fun signedInWithTwoFriends() {
        agreedAndGranted()
        me = signedInUser()
        ming = friendOf(me, "小明")
        hong = friendOf(me, "小红")
    }

    /** From the start command: the 组织 tab, then its 好友动态 entry. */
    private fun openFeed(): Driver {
        // row(3) counts from zero, so this is the fourth bottom-bar item.
        driver.start().row(3, "rv_home_bottom_bar").tap("ll_look_service")
        assertTrue(driver.activity is FriendFoundDelegate)
        return driver
    }

    private fun list(id: Int) = driver.activity!!.findViewById<RecyclerView>(id)
    private fun moment(of: User, text: String): Moment = backend.store().moments().add(of, text, "", "")
    private fun myTask(title: String): Task = backend.store().addTask(me, Task.TASK).apply { this.title = title; paid = true }

    @Test
    fun feedShowsMeAndFriendsAndPullToRefreshStartsAgainAtPageOne() {
        // Thirteen moments in all: one stranger's, eleven split between the two friends, and mine.
        moment(backend.store().addUser(TestBackend.newMobile(), null, "路人"), "陌生人的动态")
        (1..11).forEach { moment(if (it % 2 == 0) ming else hong, "动态$it") }
        moment(me, "我的动态")
        openFeed()
        assertEquals(me.username, driver.text("tvUserName"))
        // The first page shows ten of the twelve visible ones.
        assertEquals(10, list(R.id.rivFound).adapter!!.itemCount)
        assertTrue(driver.screen().contains("我的动态"))
        driver.pull("up", "refHeaderFound")
        // Loading more adds the remaining two, so all eleven friends' moments plus mine are
        // listed.
        assertEquals(12, list(R.id.rivFound).adapter!!.itemCount)  // the stranger's is not among them
        driver.pull("down", "refHeaderFound")
        // Pulling down reloads from page one, replacing rather than adding, so the count drops
        // back to ten.
        assertEquals(10, list(R.id.rivFound).adapter!!.itemCount)
        assertTrue(driver.screen().contains("我的动态"))
    }

    @Test
    fun likeCommentReplyAndDeleteMyComment() {
        val m = moment(ming, "周末爬山")
        backend.store().moments().comment(m, hong, null, "带上我")
        openFeed().tap("ivGiveLike")
        assertEquals(setOf(me.id), m.stars)
        // Each liker's name is shown followed by 、.
        assertEquals(me.username + "、", driver.text("tvStarUserName"))
        driver.tap("ivGiveLike")
        assertTrue(m.stars.isEmpty())

        driver.tap("ivComments").type("etUserComments", "几点出发").tap("tvSendComments")
        assertEquals("几点出发", m.comments.last().content)
        assertTrue(driver.screen().contains("几点出发"))
        // Tapping a comment's author label replies to that author, which sets toUserId.
        driver.tap("小红:").type("etUserComments", "一起").tap("tvSendComments")
        assertEquals(hong.id, m.comments.last().toUserId)
        assertTrue(driver.screen().contains("一起"))

        // Of my two comments, the first, 几点出发, is the one deleted, leaving 小红's and my reply.
        driver.tap("${me.username}:").tap("tvConfirmDelete")
        assertEquals("操作成功", driver.toast)
        assertEquals(listOf("带上我", "一起"), m.comments.map { it.content })
        assertFalse(driver.screen().contains("几点出发"))
    }

    @Test
    fun publishTextWithPicturesUploadedToOss() {
        val pics = (1..2).map { File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.path }
        openFeed().tap("ivSendIcon")
        assertTrue(driver.activity is ReleaseFoundDelegate)
        driver.type("etFoundContent", "今天天气不错").tap("iv_select_image").pick(*pics.toTypedArray())
        // Picking two pictures gives three grid items.
        assertEquals(3, list(R.id.rvUploadImg).adapter!!.itemCount)
        driver.tap("发布")
        assertTrue(driver.activity is FriendFoundDelegate)
        val posted = backend.store().moments().all().first()
        assertEquals("今天天气不错", posted.content)
        // pics holds the uploaded URLs joined by commas, each served from the backend's oss path.
        val urls = posted.pics.split(",")
        assertEquals(2, urls.size)
        urls.forEach { assertTrue(it, it.startsWith(backend.baseUrl + "oss/")) }
        assertTrue(driver.screen().contains("今天天气不错"))
    }

    @Test
    fun publishLinkingOneOfMyTasks() {
        myTask("社区义诊")
        openFeed().tap("ivSendIcon").tap("rlLinkToTask")
        assertTrue(driver.activity is TaskAssociatedDelegate)
        // tv_button takes my only task and goes back to the publish screen, which then shows its
        // title.
        driver.tap("tv_button")
        assertEquals("社区义诊", driver.text("tvTaskName"))
        driver.type("etFoundContent", "欢迎来").tap("发布")
        val posted = backend.store().moments().all().first()
        // The link is kept as the task's id in text, and with no pictures pics stays empty.
        assertEquals(backend.store().tasks().first().id.toString(), posted.activityId)
        assertEquals("", posted.pics)
        // Tapping the linked task's title in the feed opens its order details.
        driver.tap("社区义诊")
        assertTrue(driver.activity is TaskOrderDetailsDelegate)
    }

    @Test
    fun taskPickerLoadsMoreUntilItsLastPage() {
        (1..101).forEach { myTask("任务$it") }
        driver.start()
        // Opens the picker directly by its route, skipping the publish screen.
        ARouter.getInstance().build("/found/module/task/associated").navigation()
        driver.idle()
        // Eleven pulls; the count must end at exactly 101, so no page may be lost or loaded twice,
        // even when pulling past the last one.
        repeat(11) { driver.pull("up", "cfHeader") }
        assertEquals(101, list(R.id.rvTask).adapter!!.itemCount)
    }
}
