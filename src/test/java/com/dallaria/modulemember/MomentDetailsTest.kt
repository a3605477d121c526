/*
 * Tests moment details: liking, commenting, replying and deleting on a friend's moment, deleting
 * my own moment, and a friend hiding moments from me. Each test seeds users, friendships and
 * moments in the store, reaches the moment through my profile or my fans list, and then checks the
 * moment object in the store as well as the screen.
 */
package com.dallaria.modulemember

import com.dallaria.AppTest
import com.dallaria.modulemember.pages.found.MemberFoundDynamicDetails
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MomentDetailsTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /** A friend's moment from their profile: like and unlike, comment, reply to their comment, delete my comment. */
    @Test
    fun likeCommentReplyAndDeleteMyComment() {
        val me = signedInUser()
        val friend = friendOf(me, "小李")
        val social = backend.store().social()
        // The friend must follow me to appear in my fans list, which is the route to their
        // profile.
        social.follow(friend, me)
        val moment = backend.store().moments().add(friend, "周末去爬山", "", "")
        // A comment with no reply target from the friend; the reply step later taps its 小李: label.
        backend.store().moments().comment(moment, friend, null, "有人一起吗")
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvFansCount").tap("rivUserAvatar").tap("周末去爬山")
        assertTrue(driver.activity is MemberFoundDynamicDetails)

        driver.tap("ivGiveLike")
        // A like adds my id to the moment's stars, and the liker names show each name followed by
        // 、.
        assertEquals(listOf(me.id), moment.stars.toList())
        assertEquals(me.username + "、", driver.text("tvStarUserName"))
        driver.tap("ivGiveLike")
        assertTrue(moment.stars.isEmpty())

        driver.type("etUserComments", "我去").tap("tvSendComments")
        driver.tap("小李:").type("etUserComments", "几点出发").tap("tvSendComments")
        // The seeded comment and my own have no reply target, while the reply made by tapping 小李:
        // targets the friend's id.
        assertEquals(listOf(null, null, friend.id), moment.comments.map { it.toUserId })
        assertTrue(driver.screen().contains("几点出发"))

        // Tapping my own comment offers deletion; only 我去 is removed and the other comments keep
        // their order.
        driver.tap(me.username + ":").tap("tvConfirmDelete")
        assertEquals(listOf("有人一起吗", "几点出发"), moment.comments.map { it.content })
        assertFalse(driver.screen().contains("我去"))
    }

    @Test
    fun deleteMyMoment() {
        val me = signedInUser()
        backend.store().moments().add(me, "今天天气不错", "", "")
        driver.start().tap("我的").tap("rl_member_to_user").tap("今天天气不错").tap("tvDeleteFound").tap("tvConfirmDelete")
        assertTrue(backend.store().moments().all().none { it.memberId == me.id })
        // Deleting the moment returns to my profile.
        assertTrue(driver.activity is MemberUserInfoDelegate)
    }

    /** A friend who doesn't let me see their moments shows none on their profile. */
    @Test
    fun aFriendsHiddenMomentsAreNotShown() {
        val me = signedInUser()
        val friend = friendOf(me, "小赵")
        backend.store().social().follow(friend, me)
        backend.store().moments().add(friend, "只给部分人看", "", "")
        // A watch value of 0 on the friend's side of the friendship is what hides their moments
        // from me.
        backend.store().friendship(friend, me).watch = 0
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvFansCount").tap("rivUserAvatar")
        assertEquals("小赵", driver.text("tv_user_name"))
        assertFalse(driver.screen().contains("只给部分人看"))
    }
}
