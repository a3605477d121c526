package com.dallaria.modulemember

import android.Manifest
import android.content.ClipboardManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.AppTest
import com.dallaria.TestBackend
import com.dallaria.modulemember.pages.info.MemberUserInfoDelegate
import com.dallaria.modulemember.pages.setting.MemberFriendSetting
import com.dallaria.stub.backend.User
import com.netease.nimlib.sdk.InMemoryIm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FriendSettingTest : AppTest() {
    private lateinit var me: User
    private lateinit var friend: User

    /** A friend who follows me: their profile is one tap from my fans; its "more" opens the friend settings. */
    @Before
    fun friendSettingsOpen() {
        agreedAndGranted()
        me = signedInUser()
        friend = friendOf(me, "小王")
        backend.store().social().follow(friend, me)
        backend.store().createGroup(me, "同学")
        driver.start().tap("我的").tap("rl_member_to_user").tap("tvFansCount").tap("rivUserAvatar").tap("iv_add_more")
        assertTrue(driver.activity is MemberFriendSetting)
    }

    /** The card (note, phone, group): call or copy the phone, edit the note, move to another group. */
    @Test
    fun cardPhoneNoteAndGroup() {
        assertEquals(friend.mobile, driver.text("iv_back_phone"))
        assertEquals("我的好友", driver.text("tv_friend_group_name"))
        driver.tap("rl_lay_phone").tap("rl_call_phone")
        assertTrue(driver.screen().contains("android.intent.action.CALL"))
        // without the call permission the dialer opens (the direct call threw)
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        driver.back().tap("rl_lay_phone").tap("rl_call_phone")
        assertTrue(driver.screen().contains("android.intent.action.DIAL"))
        driver.back().tap("rl_lay_phone").tap("rl_copy_phone")
        assertEquals("复制成功", driver.toast)
        assertEquals(friend.mobile, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        driver.tap("linkToFriendName").type("et_note_name", "王同学").type("et_phone", "13612345678").tap("tvSaveData")
        assertEquals("王同学", driver.text("tv_friend_allis"))
        assertEquals("13612345678", driver.text("iv_back_phone"))
        driver.tap("rl_group_wrap").tap("同学")
        assertEquals("同学", driver.text("tv_friend_group_name"))
        val entry = backend.store().friendship(me, friend)
        assertEquals("王同学", entry.alias)
        assertEquals(backend.store().groupsOf(me).single { it.name == "同学" }.id, entry.groupId)
        // back to the default group, which the picker lists once (as id 0)
        driver.tap("rl_group_wrap")
        assertEquals(2, driver.activity!!.findViewById<RecyclerView>(R.id.rl_friend_group).adapter!!.itemCount)
        driver.tap("我的好友")
        assertEquals("我的好友", driver.text("tv_friend_group_name"))
        assertEquals(backend.store().defaultGroup(me).id, entry.groupId)
        // a card that doesn't load (not a friend) leaves the group row inert (it threw)
        ARouter.getInstance().build("/member/friend/setting").withString("memberId", backend.store().addUser(TestBackend.newMobile(), null, "路人").id).navigation()
        driver.idle()
        driver.tap("rl_group_wrap")
        assertTrue(driver.activity is MemberFriendSetting)
    }

    /** Block and unblock, don't let them see my moments, then delete the friend (in the IM too). */
    @Test
    fun blockPermissionsAndDelete() {
        // backing out of the confirmation leaves the switch off (it stayed on, though nothing was saved)
        driver.tap("sib_checkout").back()
        assertTrue(driver.screen().lines().first { "sib_checkout" in it }.contains(" unchecked"))
        driver.tap("sib_checkout").tap("确定")
        assertTrue(backend.store().social().blocks(me, friend))
        driver.tap("sib_checkout")
        assertFalse(backend.store().social().blocks(me, friend))

        driver.tap("rlWrapFriendPermission").tap("switchFriendWatch").tap("确定")
        assertEquals(0, backend.store().friendship(me, friend).watch)
        driver.back().tap("tv_delete_friend")
        assertFalse(backend.store().areFriends(me, friend))
        assertFalse(backend.store().areFriends(friend, me))
        assertFalse(InMemoryIm.isFriend(me.id, friend.id))
        assertTrue(driver.activity is MemberUserInfoDelegate)
    }
}
