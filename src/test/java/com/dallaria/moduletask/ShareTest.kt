/*
 * Opens the more sheet on the details screens and checks its entries and share actions. Copying a
 * link fills the clipboard, inviting a friend creates an invited order, and sharing to moments
 * opens the found publisher. The QQ card's title is read back from the share library by reflection
 * through qqTitle.
 */
package com.dallaria.moduletask

import android.content.ClipboardManager
import com.dallaria.AppTest
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.modulefound.pages.ReleaseFoundDelegate
import com.dallaria.stub.backend.Order
import com.dallaria.stub.backend.Task
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The "more" sheet of the details screens and its share actions. */
class ShareTest : AppTest() {
    @Test
    fun theMoreSheetCopiesInvitesFriendsSharesToQqAndMoments() {
        agreedAndGranted()
        val me = signedInUser()
        val organizer = friendOf(me, "组织者")
        val friend = friendOf(me, "小王")
        // payType 3 marks an offline fee, and the QQ title below is expected to start with 线下收费20.
        val activity = publishedTask(organizer, Task.ACTIVITY, "周末爬山", payType = 3)
        driver.start().row(0, "rl_task_hall_list").tap("iv_add")
        listOf("微信", "我的好友", "我的群", "我的动态", "链接", "QQ", "举报").forEach { assertTrue(it, driver.screen().contains(it)) }
        driver.tap("链接")
        // The copied link is the configured web URL with the activity id as its id parameter.
        assertEquals("${AppConfig.WEB_URL}?id=${activity.id}",
            app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        driver.tap("iv_add").tap("我的好友").tap("小王").tap("确定(1)")
        // Inviting 小王 through 我的好友 gives them an order in the INVITED status.
        assertEquals(Order.INVITED, backend.store().orders().orderOf(activity, friend)!!.status)
        // the QQ card names an offline fee as such (it said 免费)
        driver.tap("iv_add").tap("QQ")
        assertTrue(qqTitle(), qqTitle().startsWith("线下收费20  周末爬山"))
        driver.tap("iv_add").tap("我的动态")
        assertTrue(driver.activity is ReleaseFoundDelegate)
    }

    @Test
    fun aTasksQqCardListsItsLabels() {
        agreedAndGranted()
        val me = signedInUser()
        // The task's label is set to 4, and its QQ card's label line is expected to read 徒步/.
        publishedTask(friendOf(me, "组织者"), Task.TASK, "帮忙遛狗", payType = 1).label = "4"
        driver.start().row(0, "rl_task_hall_list").tap("top_bar_right").tap("QQ")
        // the labels' line reads "徒步/" (it said "[徒步/]")
        assertTrue(qqTitle(), qqTitle().endsWith("帮忙遛狗\n徒步/"))
    }

    private fun qqTitle(): String {
        // lastWeb is read as a static field, since get is passed null, and holds the last UMWeb
        // given to ShareAction. The private title of that UMWeb is then read the same way.
        val web = ShareAction::class.java.getDeclaredField("lastWeb").apply { isAccessible = true }.get(null)
        return UMWeb::class.java.getDeclaredField("title").apply { isAccessible = true }.get(web) as String
    }
}
