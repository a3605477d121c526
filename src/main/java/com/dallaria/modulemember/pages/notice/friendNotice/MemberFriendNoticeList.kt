/*
 * Friend-request notice screen, reached by its ARouter path. It hands the list's refresh header,
 * RecyclerView and item layout to MemberFriendNoticeListHandle, then reacts to the child-view
 * clicks the handle reports back. Agree and reject both call the same member-service request, with
 * a true or false flag. On success each updates the tapped item's status in place and redraws the
 * list, and agreeing also sends the new friend a first IM text message. Tapping the avatar opens
 * that person's profile, and the top bar's left button closes the screen.
 */
package com.dallaria.modulemember.pages.notice.friendNotice

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.FriendMessageStatus
import com.dallaria.modulemember.data.protocal.FriendMessageListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/friend/notice")
class MemberFriendNoticeList : KtBaseActivity() {

    /**
     * Owns the list and its adapter. It is built in initView and read again after network calls to
     * redraw the list.
     */
    private var handle: MemberFriendNoticeListHandle? = null

    private var memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because its findViewById lookups would otherwise
        // find nothing.
        setContentView(R.layout.member_friend_notice_list)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_friend_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        var header = findViewById<CommonRefreshHeader>(R.id.header_list)
        var view = findViewById<RecyclerView>(R.id.rl_member_list)

        // The handle is built only after both views are found, and the click listener below is
        // attached to it afterwards.
        handle = MemberFriendNoticeListHandle(header, view, R.layout.item_friend_message_view)

        handle?.setListener(object : MemberFriendNoticeListHandle.CallBackListener {

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // Dispatches on the clicked child's id; any id other than agree, reject or the avatar
            // is ignored. The plain item click above does nothing.
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.agree)
                    agreeAddFriend(adapter, view, position)
                if (view.id == R.id.reject)
                    rejectAddFriend(adapter, view, position)
                if (view.id == R.id.from_account_head_image)
                    linkToMemberUser(adapter, view, position)
            }
        })
    }

    /**
     * Reads the bean at click time and keeps that reference. The success callback, which runs
     * later, therefore edits the exact item that was tapped.
     */
    private fun agreeAddFriend(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val friendMessageListBean: FriendMessageListBean = adapter.data[position] as FriendMessageListBean
        execute(memberService.agreeApplyFriend(friendMessageListBean.id, true), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                // The status is changed locally instead of reloading the list, so
                // notifyDataSetChanged alone redraws the row in its new state.
                friendMessageListBean.status = FriendMessageStatus.status.PASSED.code
                handle?.mAdapter?.notifyDataSetChanged()
                // The greeting goes out only after the server accepts the request, addressed to
                // friendId in a one-to-one session.
                sendMessage(friendMessageListBean)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Shows the message from the failed call, and the item keeps its old status.
                ToastUtil.showToast(message)
            }
        })
    }

    private fun rejectAddFriend(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val friendMessageListBean: FriendMessageListBean = adapter.data[position] as FriendMessageListBean
        // Same request as agree but with false. On success the item becomes DECLINED and, unlike
        // agree, no message is sent.
        execute(memberService.agreeApplyFriend(friendMessageListBean.id, false), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                friendMessageListBean.status = FriendMessageStatus.status.DECLINED.code
                handle?.mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    private fun sendMessage(friendMessageListBean: FriendMessageListBean) {
        val textMessage: IMMessage = MessageBuilder.createTextMessage(
                friendMessageListBean.friendId,
                SessionTypeEnum.P2P,
                "你们已经成为好友啦，快去聊一聊吧！")
        // The result callbacks are attached but do nothing, so a failed greeting is not reported
        // and does not undo the accepted request.
        NIMClient.getService(MsgService::class.java).sendMessage(textMessage, false).setCallback(object : RequestCallback<Void?> {
            override fun onSuccess(param: Void?) {

            }

            override fun onFailed(code: Int) {

            }

            override fun onException(exception: Throwable) {

            }
        })
    }

    private fun linkToMemberUser(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item's friendId is passed to the profile screen as its memberId extra.
        var friendMessageListBean = adapter.data[position] as FriendMessageListBean
        ARouter.getInstance().build("/member/module/user/profile/delegate")
            .withString("memberId", friendMessageListBean.friendId)
            .navigation()
    }
}
