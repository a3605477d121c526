/*
 * Covers the message side for a signed-in user: the profile tab and QR code, recent chats, the
 * contacts hub and its friend, group, team and phone pages, search, a push notice and a location
 * message. Each test sets up users in the backend and the in-memory IM, drives the screens, then
 * checks the backend store, the IM's teams and messages, or the shown activity.
 */
package com.dallaria.modulehome

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulehome.pages.main.member.UserInfoCodeDelegate
import com.dallaria.modulehome.pages.main.message.MessageContactDelegate
import com.dallaria.stub.device.AddressBook
import com.dallaria.modulehome.pages.main.message.add.MessageSendFriendVerifyType
import com.dallaria.modulehome.pages.main.message.add.MessageUserInfoDelegate
import com.dallaria.modulehome.pages.main.message.team.MessageTeamDelegate
import com.dallaria.modulemember.pages.notice.noticeList.ActivityNoticeDelegate
import com.dallaria.youyx.receiver.PushReceiver
import com.dallaria.youyx.receiver.YouyxIntentReceiver
import com.google.zxing.BarcodeFormat
import com.igexin.sdk.message.GTTransmitMessage
import com.netease.nim.uikit.business.session.actions.LocationAmapActivity
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nimlib.sdk.InMemoryIm
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagesTest : AppTest() {

    /**
     * Every test here starts past the first-run agreement and the permission prompt.
     */
    @Before
    fun agreed() = agreedAndGranted()

    @Test
    fun meTabShowsTheProfileAndOpensMyQrCode() {
        val me = signedInUser()
        driver.start().tap("我的")
        assertEquals(me.username, driver.text("tv_member_nickname"))
        driver.tap("我的二维码")
        assertTrue(driver.activity is UserInfoCodeDelegate)
        // pixel (x, y) is module (x, y) of the code of "1" + id
        val bitmap = (driver.activity!!.findViewById<ImageView>(R.id.ivUserCode).drawable as BitmapDrawable).bitmap
        // Encodes the expected 280 by 280 matrix with UTF-8 to compare against the shown bitmap.
        val matrix = QRCodeWriter().encode("1" + me.id, BarcodeFormat.QR_CODE, 280, 280, mapOf(EncodeHintType.CHARACTER_SET to "utf-8"))
        // Sampling every seventh pixel on both axes checks 40 by 40, so 1600 points.
        for (x in 0 until 280 step 7) for (y in 0 until 280 step 7)
            assertEquals("($x,$y)", matrix.get(x, y), bitmap.getPixel(x, y) == Color.BLACK)
    }

    @Test
    fun recentConversationsListTheChats() {
        val me = signedInUser()
        val friend = friendOf(me, "小李")
        // The message is sent through the IM before launch, so the conversation already exists
        // when the tab loads.
        NIMClient.getService(MsgService::class.java).sendMessage(MessageBuilder.createTextMessage(friend.id, SessionTypeEnum.P2P, "你好"), false)
        driver.start().tap("消息")
        // The screen dump is the failure message.
        assertTrue(driver.screen(), driver.screen().contains("小李"))
    }

    @Test
    fun contactsHubOpensFromTheMessageTabWithItsFourPages() {
        signedInUser()
        driver.start().tap("消息").tap("通讯录")
        assertTrue(driver.activity is MessageContactDelegate)
        listOf("好友", "分组", "群组", "手机").forEach { assertTrue(it, driver.screen().contains(it)) }
    }

    @Test
    fun friendsByGroupOpenAChat() {
        val me = signedInUser()
        friendOf(me, "小张")
        driver.start().tap("消息").tap("通讯录").tap("分组")
        // The first group row holds the friend, and tapping the name opens a chat with them.
        driver.row(0, "rlGroupList").tap("小张")
        assertTrue(driver.activity is SessionActivity)
        assertTrue(driver.screen().contains("小张"))
    }

    @Test
    fun friendGroupsAreAddedRenamedAndDeleted() {
        val me = signedInUser()
        driver.start().tap("消息").tap("通讯录").tap("iv_add_friend").tap("ll_wrap_create_grouping")
            .tap("ll_wrap_add_grouping").type("et_input_name", "同事").tap("tv_determine")
        // Each step is checked in the backend store, where the groups are kept.
        assertTrue(backend.store().groupsOf(me).any { it.name == "同事" })
        // Tapping the group's name reopens the name input, now renaming it.
        driver.tap("同事").type("et_input_name", "老同事").tap("tv_determine")
        assertTrue(backend.store().groupsOf(me).any { it.name == "老同事" })
        val row = driver.activity!!.findViewById<RecyclerView>(R.id.rl_group_list).findViewHolderForAdapterPosition(0)!!.itemView
        // The delete icon is clicked on the first row's view itself, then idle lets the
        // confirmation appear before it is tapped.
        row.findViewById<View>(R.id.iv_group_delegate).performClick()
        driver.idle().tap("tv_group_delegate")
        assertTrue(backend.store().groupsOf(me).none { it.name == "老同事" })
    }

    @Test
    fun findAUserAndSendAFriendRequest() {
        val me = signedInUser()
        val other = backend.store().addUser(TestBackend.newMobile(), null, "小周")
        driver.start().tap("消息").tap("通讯录").tap("iv_add_friend").tap("ll_wrap_add_friend")
            .type("et_add_search", other.mobile).tap("tv_search_result_btn").tap("ll_wrap_user_info")
        assertTrue(driver.activity is MessageUserInfoDelegate)
        assertEquals("小周", driver.text("tv_user_info_name"))
        driver.tap("tv_add_user")
        assertTrue(driver.activity is MessageSendFriendVerifyType)
        driver.tap("发送")
        // A friend request is an apply record from me to the other user.
        assertTrue(backend.store().applies().any { it.memberId == me.id && it.friendId == other.id })
    }

    @Test
    fun findATeamByIdAndApplyToJoin() {
        val me = signedInUser()
        val owner = backend.store().addUser(TestBackend.newMobile(), null, "群主")
        // The owner signs in to the IM to create the team, and the test logs back in as me before
        // launching the app.
        InMemoryIm.login(LoginInfo(owner.id, owner.netToken))
        var teamId = ""
        InMemoryIm.createTeam("周末爬山", "", emptyList()).setCallback(object : com.netease.nimlib.sdk.RequestCallback<com.netease.nimlib.sdk.team.model.CreateTeamResult> {
            // The team id is kept for the search, so it must be set by the time the search types
            // it.
            override fun onSuccess(result: com.netease.nimlib.sdk.team.model.CreateTeamResult) { teamId = result.team.id }
            override fun onFailed(code: Int) {}
            override fun onException(exception: Throwable) {}
        })
        InMemoryIm.login(LoginInfo(me.id, me.netToken))
        driver.start().tap("消息").tap("通讯录").tap("iv_add_friend").tap("ll_wrap_add_team")
            .type("edit_search_result_text", teamId).tap("tv_search_result_btn")
        assertTrue(driver.activity is MessageTeamDelegate)
        driver.tap("tv_add_user")
        // Joining from the team page makes me a member in the IM at once.
        assertTrue(InMemoryIm.getTeamMembers(teamId).contains(me.id))
    }

    @Test
    fun createAGroupChatWithAnIcon() {
        val me = signedInUser()
        friendOf(me, "小吴")
        // The icon comes from the test resources, as a file path for the picker.
        val icon = java.io.File(javaClass.getResource("/team-icon.png")!!.toURI()).path
        driver.start().tap("消息").tap("通讯录").tap("iv_add_friend").tap("ll_wrap_create_team")
            .tap("riv_select_photo").pick(icon)
            .type("et_team_name", "徒步群").tap("tv_team_submit")
            .tap("小吴").tap("确定")
        val team = InMemoryIm.getTeamsOf(me.id).single { it.name == "徒步群" }
        // Two members: me and the one friend picked.
        assertTrue(InMemoryIm.getTeamMembers(team.id).size == 2)
        // The part of the icon URL after /oss/ names a file the backend stored, so the icon was
        // uploaded.
        assertTrue(backend.store().file(team.icon.substringAfter("/oss/")) != null)
        assertTrue(driver.activity is SessionActivity)
    }

    @Test
    fun searchMyFriendsByNameAndSendOneAText() {
        val me = signedInUser()
        friendOf(me, "小明")
        val friend = friendOf(me, "老王")
        driver.start().tap("消息").tap("通讯录").tap("ll_wrap_message_contact_search").tap("tv_search_result_btn")
        // An empty search is refused with a toast.
        assertEquals("搜索内容不能为空", driver.toast)
        driver.type("et_search_friend", "王").tap("tv_search_result_btn")
        // Only 老王 matches 王, so there is one row.
        assertEquals(1, driver.activity!!.findViewById<RecyclerView>(R.id.rcl_friend_list).adapter!!.itemCount)
        driver.tap("ll_wrap_user_info")
        assertTrue(driver.activity is SessionActivity)
        driver.type("输入消息", "你好").tap("发送")
        // There is exactly one P2P message from me to the friend, and it has that text.
        assertEquals("你好", InMemoryIm.getMessages(me.id, friend.id, SessionTypeEnum.P2P).single().content)
    }

    @Test
    fun phoneContactsListTheUsersAndAddAFriend() {
        signedInUser()
        val number = AddressBook.entries.first().second  // a contact in the device's address book, a user of the backend
        // The backend user with that number is reused if it exists, and created otherwise.
        val contact = backend.store().userByMobile(number) ?: backend.store().addUser(number, null, "小陈")
        driver.start().tap("消息").tap("通讯录").tap("手机")
        // The 手机 page lists the address-book contact by the backend user's name.
        assertEquals(contact.username, driver.text("tvUserName"))
        driver.tap("tvAddFriend")
        assertTrue(driver.activity is MessageSendFriendVerifyType)
    }

    @Test
    fun aPushMessageIsNotifiedAndItsTapOpensTheNoticeList() {
        signedInUser()
        driver.start()
        val service = Robolectric.buildService(YouyxIntentReceiver::class.java).create().get()
        // A transmitted push with category 1 is posted as one notification titled 活动通知.
        service.onReceiveMessageData(app, GTTransmitMessage("t1", "m1", """{"category":1,"title":"活动","content":"周末徒步"}""".toByteArray()))
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("活动通知", notice.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent is handed to PushReceiver by hand, as a tap would
        // deliver it.
        PushReceiver().onReceive(app, shadowOf(notice.contentIntent).savedIntent)
        driver.idle()
        assertTrue(driver.activity is ActivityNoticeDelegate)
    }

    @Test
    fun sendALocationInAChat() {
        val me = signedInUser()
        val friend = friendOf(me, "小赵")
        // The first contact row opens a chat, where 位置 starts the location picker.
        driver.start().tap("消息").tap("通讯录").row(0).tap("位置")
        assertTrue(driver.activity is LocationAmapActivity)
        // Picking the first location and confirming in the action bar sends it and returns to the
        // chat.
        driver.row(0, "rl_list_location").tap("action_bar_right_clickable_textview")
        assertTrue(driver.activity is SessionActivity)
        // A location message's text starts with [位置].
        assertTrue(InMemoryIm.getMessages(me.id, friend.id, SessionTypeEnum.P2P).single().content.startsWith("[位置]"))
    }
}
