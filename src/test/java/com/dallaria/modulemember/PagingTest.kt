/*
 * Drives each paged list on the profile, privacy and notice screens through two steps: a pull up
 * loads a second page, and a pull down refreshes it back to the first. Every test seeds 11 rows
 * through the test backend, which is one more than a page of 10. It then opens the list by tapping
 * from the main screen and checks that the first row after the refresh is the expected one. The
 * user helper and the moreThenRefresh helper are shared by all three tests, and each test signs in
 * before seeding.
 */
package com.dallaria.modulemember

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The paged lists of the profile, the privacy settings and the notices: pulling to refresh after "load more" shows page 1 again. */
class PagingTest : AppTest() {

    @Before
    fun agreed() = agreedAndGranted()

    /**
     * Each user gets a fresh mobile number and the given name, and the names carry the loop index
     * so a row can be matched to the order it was created in.
     */
    private fun user(name: String) = backend.store().addUser(TestBackend.newMobile(), null, name)

    /** Loads page 2 of the list (11 rows of 10 a page), pulls to refresh, and answers the first row's text view [nameId]. */
    private fun moreThenRefresh(refreshId: String, listId: Int, nameId: Int): String {
        val list = driver.activity!!.findViewById<RecyclerView>(listId)
        // The first page holds 10 of the 11 rows, so after the pull up the adapter must count all
        // 11.
        driver.pull("up", refreshId)
        assertEquals(11, list.adapter!!.itemCount)
        // A refresh has to replace the loaded rows rather than add to them. That is why the count
        // falls back to 10 and does not stay at 11 or rise to 21.
        driver.pull("down", refreshId)
        assertEquals(10, list.adapter!!.itemCount)
        // Row 0 is read through its view holder, so the row must be laid out at that moment. The
        // lookup fails on the null assertion if it is not.
        return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(nameId).text.toString()
    }

    @Test
    fun fansAndFollowingLists() {
        val me = signedInUser()
        val social = backend.store().social()
        // The 11 created users each follow me, so they fill my fans list.
        repeat(11) { social.follow(user("粉丝$it"), me) }
        repeat(11) { social.follow(me, user("关注$it")) }
        val owner = user("会长")
        // Adding my id to each organisation's watchers puts all 11 in my followed organisations
        // list.
        repeat(11) { backend.store().addOrganization(owner, "组织$it", 1).watchers.add(me.id) }
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvFansCount")
        // The fans list is newest first, so after the refresh row 0 is the last one added, 粉丝10,
        // not 粉丝0.
        assertEquals("粉丝10", moreThenRefresh("rfRefresh", R.id.rvFansList, R.id.tvUserName))
        driver.back().tap("tvWatchCount")
        assertEquals("关注10", moreThenRefresh("crfHeader", R.id.rivFollowUser, R.id.tvUserName))
        driver.tap("组织")
        // The organisation list runs oldest first, so its first row is 组织0, unlike the two people
        // lists above.
        assertEquals("组织0", moreThenRefresh("comRefHeader", R.id.rvOrgList, R.id.tvOrgName))
    }

    @Test
    fun blacklist() {
        val me = signedInUser()
        repeat(11) { backend.store().social().block(me, user("拉黑$it")) }
        driver.start().tap("我的").tap("设置").tap("隐私").tap("rl_back_list")
        assertEquals("拉黑10", moreThenRefresh("refBlackListHeader", R.id.rvBlackList, R.id.tvUserName))
    }

    @Test
    fun friendRequestsAndJoinRequests() {
        val me = signedInUser()
        repeat(11) { backend.store().addFriendApply(user("申请$it"), me, "你好") }
        val org = backend.store().addOrganization(me, "跑团", 3)
        repeat(11) { backend.store().addOrgJoinApply(org, user("入团$it"), "想加入") }
        driver.start().tap("通知").tap("好友通知")
        // Friend requests also come back newest first after the refresh, so the first row shows
        // 申请10.
        assertEquals("申请10", moreThenRefresh("header_list", R.id.rl_member_list, R.id.from_account_text))
        driver.back().tap("组织通知").tap("跑团")
        assertEquals("入团10", moreThenRefresh("ref_header_audit_list", R.id.rclAuditList, R.id.tv_organization_title))
    }
}
