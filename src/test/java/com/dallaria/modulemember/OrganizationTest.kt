/*
 * Tests organisations: listing mine and switching the main one, creating one that waits for
 * review, search, the detail page with follow and chat, joining after approval, the QR card and
 * the screening screen. Setup signs me in and creates the owner 老王 in both the store and the IM.
 * club() builds an approved organisation with the fields the page shows, and openPage reaches its
 * detail page through search by id. Picker steps are spaced by aMoment so the gallery's double-tap
 * guard doesn't drop them.
 */
package com.dallaria.modulemember

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.modulehome.pages.main.HomeScreen
import com.dallaria.modulemember.pages.organization.OrganizationDetailsDelegate
import com.dallaria.modulemember.pages.organization.SwitchOrganizationDelegate
import com.dallaria.modulemember.pages.organization.screening.OrganizationScreeningConditions
import com.dallaria.stub.backend.OrgJoinApply
import com.dallaria.stub.backend.Organization
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class OrganizationTest : AppTest() {
    private lateinit var me: User
    /**
     * Owns the test organisations; tests sign in as this user when the owner must act.
     */
    private lateinit var boss: User

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
        boss = backend.store().addUser(TestBackend.newMobile(), null, "老王")
        // Registering the owner in the IM lets 聊一聊 open a session that shows their name.
        InMemoryIm.addUser(boss.id, "老王", "")
    }

    /** A reviewed club of 老王 in 杭州市西湖区, labelled 骑行 and 露营. */
    private fun club(name: String = "西湖骑行俱乐部"): Organization = backend.store().addOrganization(boss, name, 3).apply {
        // Approved through the operator, because search leaves out organisations that are still
        // waiting for review.
        operator("organization/$id/approve")
        labels = "3,8"
        province = 330000; citycode = 330100; district = 330106
        address = "文三路1号"
        description = "周末一起骑行"
    }

    /** 我的 → my organisations → 加入组织: the search screen. */
    private fun search(keywords: String) =
        driver.start().tap("我的").tap("cl_wrap_create").tap("tv_join_organization")
            .type("etSearchOrganization", keywords).tap("tv_search")

    private fun openPage(org: Organization) {
        // Searching by id gives the one matching row, and ctr_wrap opens it.
        search(org.id.toString()).tap("ctr_wrap")
        assertTrue(driver.activity is OrganizationDetailsDelegate)
    }

    /** The gallery ignores a second opening within 800 ms of the last, as a double tap (by the wall clock, which idling doesn't move). */
    private fun aMoment() {
        // Both steps are needed: idleFor runs the queued timed UI work, while only the real sleep
        // moves the wall clock that the gallery's guard reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(800)
    }

    @Test
    fun myOrganisationsAndSettingTheMainOne() {
        val first = club("登山协会").also { backend.store().addOrgMember(it, me) }
        val second = backend.store().addOrganization(me, "我的社团", 1)
        driver.start().tap("我的")
        assertEquals("登山协会", driver.text("tv_organization_name"))
        driver.tap("cl_wrap_create")
        assertTrue(driver.activity is SwitchOrganizationDelegate)
        val list = driver.screen()
        // The screen text is passed as the failure message so a mismatch shows what was listed.
        assertTrue(list, list.contains("俱乐部  ID:${first.id}") && list.contains("社团  ID:${second.id}") && list.contains("待审核"))
        driver.tap("设为主组织").tap("确定")
        assertEquals("组织切换成功", driver.toast)
        // The confirmed switch updates the main organisation on the stored user.
        assertEquals(second, me.mainOrg)
        driver.back()
        assertEquals("我的社团", driver.text("tv_organization_name"))
    }

    @Test
    fun createAnOrganisationThatWaitsForReview() {
        // The picked image is a test resource file on the classpath.
        val photo = java.io.File(javaClass.getResource("/team-icon.png")!!.toURI()).path
        driver.start().tap("我的").tap("cl_wrap_create").tap("tv_create_organization")
            .tap("社团").tap("linkToFrom")
            .type("etOrganizationName", "登山社").tap("iv_select_image").pick(photo).also { aMoment() }
            .type("et_head_name", "张三").type("et_head_card_number", "330106199001011234")
            .tap("rl_community_type").tap("社会社团").tap("确定")
            .tap("rl_select_area").tap("浙江省").tap("杭州市").tap("西湖区").tap("确定")
            .type("et_address_details", "文三路1号")
            .tap("iv_select_type").tap("登山").tap("tv_submit")
        // The label text is expected with the trailing spaces the screen renders.
        assertEquals("登山   ", driver.text("tv_member_label_text"))
        // the submit screen gets the form as a bean through ARouter's SerializationService
        driver.tap("tvNextToActivity")
            .tap("iv_card_positive").pick(photo).also { aMoment() }.tap("iv_card_reverse").pick(photo).also { aMoment() }
            .tap("iv_card_handheld").pick(photo)
            .tap("tvSubmit")
        assertEquals("创建组织成功", driver.toast)
        val org = backend.store().organizations().single { it.ownerId == me.id }
        // Each expected value pairs a form input with the field it is stored in on the
        // organisation.
        assertEquals(listOf("登山社", 1, "张三", 330106, "文三路1号", "5", 1), with(org) { listOf(name, type, head, district, address, labels, reviewAudit) })
        // All four images were uploaded, so each stored URL points into /oss/.
        assertTrue(listOf(org.logo, org.idCardFrontPic, org.idCardReversePic, org.handIdCardPic).all { it.contains("/oss/") })
        assertEquals(Organization.PENDING, org.auth)
        driver.back()   // from the organisation's management: every creation screen has closed
        assertEquals("登山社", driver.text("tv_organization_name"))
        assertEquals("社团", driver.text("tv_type"))
        assertTrue(driver.tap("cl_wrap_create").screen().contains("待审核"))
    }

    @Test
    fun searchFindsReviewedOrganisationsByNameOrId() {
        val club = club("钱塘飞轮俱乐部")
        // Left unapproved so the search must exclude it even though its name matches.
        backend.store().addOrganization(boss, "飞轮新社", 1)   // waiting for review
        search("飞轮")
        val rows = driver.screen()
        assertTrue(rows, rows.contains("钱塘飞轮俱乐部") && rows.contains("俱乐部  ID:${club.id}") && rows.contains("露营"))
        assertFalse(rows, rows.contains("飞轮新社"))
        // The same search box also finds an organisation by its numeric id.
        driver.type("etSearchOrganization", club.id.toString()).tap("tv_search")
        assertTrue(driver.screen().contains("钱塘飞轮俱乐部"))
    }

    @Test
    fun organisationPageFollowAndChatWithTheOwner() {
        val club = club()
        // A medal is added straight to the club so the page's medal list has exactly one entry.
        club.medals.add(JSONObject(mapOf("id" to "1", "pid" to "9", "name" to "百里骑士", "pic" to "", "level" to 1, "sort" to 1, "show" to true)))
        // creatorOrganizationId links the activity to the club so it is listed on the page.
        backend.store().addTask(boss, Task.ACTIVITY).apply { title = "环湖骑行"; paid = true; creatorOrganizationId = club.id.toString() }
        openPage(club)
        val page = driver.screen()
        listOf("西湖骑行俱乐部", "组织ID:${club.id}", "俱乐部", "露营", "周末一起骑行", "文三路1号", "老王", "环湖骑行", "申请加入")
            .forEach { assertTrue(it, page.contains(it)) }
        assertEquals(1, driver.activity!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOrgMedal).adapter!!.itemCount)
        driver.tap("关注")
        assertEquals("已关注", driver.text("tvIsWatch"))
        // Following adds only my id to the club's watchers; unfollowing empties the set again.
        assertEquals(setOf(me.id), club.watchers)
        driver.tap("已关注")
        assertEquals("关注", driver.text("tvIsWatch"))
        assertTrue(club.watchers.isEmpty())
        driver.tap("聊一聊")
        assertTrue(driver.activity is SessionActivity)
        assertTrue(driver.screen().contains("老王"))
    }

    /** The platform's review: once approved, another user finds the new organisation and applies; the owner agrees. */
    @Test
    fun approvedThenFoundAppliedToAndReviewedByTheOwner() {
        val club = backend.store().addOrganization(boss, "西湖骑行俱乐部", 3)   // as created, waiting for review
        search(club.id.toString())
        // Before approval, even an exact id search finds nothing.
        assertFalse(driver.screen().contains("西湖骑行俱乐部"))
        operator("organization/${club.id}/approve")
        // Tapping search again after approval reruns the same query, which now returns the club.
        driver.tap("tv_search").tap("ctr_wrap")
        assertTrue(driver.activity is OrganizationDetailsDelegate)
        driver.tap("申请加入").type("et_send_fried", "想一起骑车").tap("发送")
        assertEquals("申请加入成功", driver.toast)
        val apply = club.applies.single()
        assertEquals(listOf(me.id, "想一起骑车", OrgJoinApply.PENDING), listOf(apply.memberId, apply.message, apply.status))
        // the owner, on the same device
        backend.store().signIn(boss)
        UserDataUtils.saveUserData(JSON.toJSONString(boss.profile()))
        ARouter.getInstance().build("/member/organization/notice/list").navigation()
        driver.idle()
        assertEquals("1", driver.text("tv_sytems_text"))
        assertEquals("${me.username}申请加入: 想一起骑车", driver.text("tv_menu_context"))
        driver.tap("rl_member_notice").tap("同意")
        assertEquals("已同意", driver.text("tv_refused_status"))
        assertTrue(club.isMember(me))
        // Agreeing makes me a member and also makes this club my main organisation.
        assertEquals(club, me.mainOrg)
    }

    @Test
    fun membersSeeNoJoinBar() {
        val club = club()
        backend.store().addOrgMember(club, me)
        openPage(club)
        // find returns null when no view shows the text.
        assertNull(driver.find("申请加入"))
    }

    @Test
    fun theQrCardCarriesTheOrganisationId() {
        val club = club()
        openPage(club)
        driver.tap("ivOrgCode")
        assertEquals("西湖骑行俱乐部", driver.text("tvOrgName"))
        assertEquals("组织ID:${club.id}", driver.text("tvOrgId"))
        // pixel (x, y) is module (x, y) of the code of "2" + id
        val bitmap = (driver.activity!!.findViewById<ImageView>(R.id.ivOrgCode).drawable as BitmapDrawable).bitmap
        // Re-encodes the expected content at the bitmap's 280 px size and with the same UTF-8
        // hint.
        val matrix = QRCodeWriter().encode("2" + club.id, BarcodeFormat.QR_CODE, 280, 280, mapOf(EncodeHintType.CHARACTER_SET to "utf-8"))
        // Samples every seventh pixel both ways, 40 × 40 points, and compares black pixels with
        // the matrix's set bits.
        for (x in 0 until 280 step 7) for (y in 0 until 280 step 7)
            assertEquals("($x,$y)", matrix.get(x, y), bitmap.getPixel(x, y) == Color.BLACK)
        driver.tap("返回")
        assertTrue(driver.activity is OrganizationDetailsDelegate)
    }

    @Test
    fun theScreeningScreenOnlyCloses() {
        driver.start()
        // The screening screen is opened by its route, since the test reaches it without a tap
        // path.
        ARouter.getInstance().build("/member/module/org/screening").navigation()
        driver.idle()
        assertTrue(driver.activity is OrganizationScreeningConditions)
        driver.tap("返回")
        assertTrue(driver.activity is HomeScreen)
    }
}
