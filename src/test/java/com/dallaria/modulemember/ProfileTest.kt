/*
 * Walks from my own profile into a fan's profile and exercises every action there against the
 * backend store and the in-memory IM. The fan is added to both the store and the IM so that chat
 * can open with a name. My 易币 are seeded before the UI starts, because the tip checks depend on
 * the starting balance. A second test replaces my cover with a bundled image and checks that the
 * file reached storage.
 */
package com.dallaria.modulemember

import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulehome.pages.main.message.add.MessageSendFriendVerifyType
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import com.dallaria.stub.backend.Task
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class ProfileTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /**
     * My profile → my fans → a fan's profile: their moments (friends only) and published activities, follow and unfollow,
     * a tip and one beyond my 易币, add as friend, chat.
     */
    @Test
    fun followTipAddAndChatFromAFansProfile() {
        val me = signedInUser()
        val fan = backend.store().addUser(TestBackend.newMobile(), null, "小粉")
        // Without an IM user for the fan, the chat screen opened at the end would have no name to
        // show.
        InMemoryIm.addUser(fan.id, "小粉", "")
        val social = backend.store().social()
        social.follow(fan, me)
        backend.store().wallet(me).yicoin = 100
        // The task is marked paid so that it is listed and shows under the fan's 发现 tab.
        backend.store().addTask(fan, Task.ACTIVITY).apply { title = "周末徒步"; paid = true }
        driver.start().tap("我的").tap("rl_member_to_user")
        // On my own profile the follow button reads 编辑资料, which shows the screen knows it is mine.
        assertEquals("编辑资料", driver.text("tvFollow"))
        driver.tap("tvFansCount").tap("rivUserAvatar")
        assertEquals("小粉", driver.text("tv_user_name"))
        // The fan follows only me, so their following count is 1.
        assertEquals("1  | ", driver.text("tvWatchCount"))
        // The fan is not my friend, so their moments show only the friends-only notice.
        assertTrue(driver.screen().contains("仅好友可见"))
        driver.tap("发现")
        assertEquals("周末徒步", driver.text("tv_task_title"))

        driver.tap("llWrapFollow")
        assertTrue(social.follows(me, fan))
        assertEquals("已关注", driver.text("tvFollow"))
        // The same tap toggles following, so a second tap unfollows and the label returns to 关注.
        driver.tap("llWrapFollow")
        assertTrue(!social.follows(me, fan))
        assertEquals("关注", driver.text("tvFollow"))

        driver.tap("ll_my_panel_reward").tap("90易币").tap("btn_user_reward_anonymous_submit")
        assertEquals("打赏用户成功", driver.toast)
        // Starting from 100 易币, a tip of 90 leaves me 10 and gives the fan 90.
        assertEquals(10, backend.store().wallet(me).yicoin)
        assertEquals(90, backend.store().wallet(fan).yicoin)
        driver.tap("ll_my_panel_reward").tap("1000易币").tap("btn_user_reward_anonymous_submit")
        assertEquals("易币余额不足，请先充值", driver.toast)
        // A tip of 1000 is more than my 10, so it is refused and my balance stays at 10.
        assertEquals(10, backend.store().wallet(me).yicoin)

        driver.tap("ll_add_friend")
        assertTrue(driver.activity is MessageSendFriendVerifyType)
        driver.back().tap("ll_wrap_we_chat")
        assertTrue(driver.activity is SessionActivity)
        assertTrue(driver.screen().contains("小粉"))
    }

    @Test
    fun changeMyCover() {
        val me = signedInUser()
        val picture = File(javaClass.getResource("/team-icon.png")!!.toURI()).path
        driver.start().tap("我的").tap("rl_member_to_user").tap("rivSkillCover").tap("从相册选择").pick(picture)
        assertTrue(driver.activity is MemberUserInfoDelegate)
        val cover = backend.store().social().cover(me)!!
        // The cover URL's part after /oss/ is the key under which the store keeps the uploaded
        // file.
        assertTrue(backend.store().file(cover.substringAfter("/oss/")) != null)
    }
}
