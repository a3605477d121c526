/*
 * Tests the follow lists reached from my profile by building following, fan and
 * watched-organisation data in the store before opening the screens. followingAndFans checks that
 * an unfollow, an organisation unfollow and a follow-back each reach the store and change the
 * button text, and that the profile's count reflects the result. theFollowingListLoadsEveryPage
 * checks that load-more keeps paging until every followed user is in the adapter.
 */
package com.dallaria.modulemember

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import com.dallaria.modulemember.pages.info.follow.MemberUserInfoFollowDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class FollowListsTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /**
     * Each call makes a user with a fresh mobile number and the given name.
     */
    private fun user(name: String) = backend.store().addUser(TestBackend.newMobile(), null, name)

    /** From my profile: unfollow a user and an organisation in my following lists, follow a fan back. */
    @Test
    fun followingAndFans() {
        val me = signedInUser()
        val social = backend.store().social()
        val star = user("大V")
        social.follow(me, star)
        val club = backend.store().addOrganization(user("会长"), "登山协会", 6)
        // Watching an organisation means being in its watchers set, not a social follow, which is
        // why the unfollow is checked there.
        club.watchers.add(me.id)
        val fan = user("小粉")
        social.follow(fan, me)

        driver.start().tap("我的").tap("rl_member_to_user").tap("tvWatchCount")
        assertTrue(driver.activity is MemberUserInfoFollowDelegate)
        assertEquals("大V", driver.text("tvUserName"))
        driver.tap("tvFansButton")
        assertFalse(social.follows(me, star))
        assertEquals("关注", driver.text("tvFansButton"))
        driver.tap("组织")
        assertEquals("登山协会", driver.text("tvOrgName"))
        driver.tap("tvOrgFollow")
        assertFalse(club.watchers.contains(me.id))

        driver.back().tap("tvFansCount").tap("回关")
        assertTrue(social.follows(me, fan))
        assertEquals("已关注", driver.text("tvFansButton"))
        driver.back()
        assertTrue(driver.activity is MemberUserInfoDelegate)
        assertEquals("1  | ", driver.text("tvWatchCount"))
    }

    /** 111 followed users are 12 pages of 10: load-more goes on to the last one. */
    @Test
    fun theFollowingListLoadsEveryPage() {
        val me = signedInUser()
        // The names 关注0 to 关注110 keep all 111 users distinct.
        repeat(111) { backend.store().social().follow(me, user("关注$it")) }
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvWatchCount")
        val list = driver.activity!!.findViewById<RecyclerView>(R.id.rivFollowUser)
        // Opening the list loads the first page of 10; each of eleven pulls loads one more page,
        // so 10 + 10×10 + 1 = 111.
        repeat(11) { driver.pull("up", "crfHeader") }
        assertEquals(111, list.adapter!!.itemCount)
    }
}
