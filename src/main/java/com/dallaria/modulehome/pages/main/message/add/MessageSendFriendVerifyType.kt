/*
 * Sends a friend request with a greeting message to the account passed in. ARouter injection fills
 * account and userName, and userName is used only in the input's hint. Tapping the top bar's right
 * action runs sendFriendVerifyType. It picks the message, then checks the network, a request to
 * oneself and an existing friendship, in that order. Only then does it call
 * homeService.addApplyFriend, and the screen closes once the server reports success.
 */
package com.dallaria.modulehome.pages.main.message.add

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.constant.VerifyType
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import kotlinx.android.synthetic.main.home_module_send_friend_verifytype.*

@Route(path = "/home/module/send/friend/verifyType")
class MessageSendFriendVerifyType : KtBaseActivity() {

    private var homeService: HomeService = HomeServiceImpl()

    // The target account id; it stays empty if the route carried none.
    @JvmField
    var account: String = ""


    @JvmField
    var userName: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_module_send_friend_verifytype)
        initView()
    }

    private fun initView() {
        top_bar_send_friend.setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun rightClick() {
                sendFriendVerifyType()
            }

            override fun leftClick() {
                this@MessageSendFriendVerifyType.finish()
            }

        })

        // The hint is also the default greeting when nothing is typed; for example, a userName of
        // abc gives the hint 哈喽,abc.
        et_send_fried.hint = "哈喽,$userName"
    }

    private fun sendFriendVerifyType() {

        var msg: String

        // Blank or whitespace-only input falls back to the trimmed hint, so the message is never
        // empty.
        if (et_send_fried.text.toString().trim().isEmpty()) {
            msg = et_send_fried.hint.toString().trim()
        } else {
            msg = et_send_fried.text.toString().trim()
        }

        if (!NetworkUtil.isNetAvailable(this)) {
            ToastUtil.showToast("请检查网络设置")
            return
        }
        // Compared against the logged-in NIM account to block requests to oneself; an empty
        // account skips the comparison.
        if (!TextUtils.isEmpty(account) && account == NimUIKit.getAccount()) {
            ToastUtil.showToast("不能加自己为好友")
            return
        }

        val verifyType: VerifyType = VerifyType.VERIFY_REQUEST

        // Checked against the local friend list; if the two are already friends, no request is
        // sent.
        if (NIMClient.getService(FriendService::class.java).isMyFriend(account)) {
            ToastUtil.showToast("对方已经是您的好友啦！！！")
            return
        }

        execute(
            homeService.addApplyFriend(account, msg),
            object : BaseStringObserver<String>() {
                // Any success closes the screen; the response body is not read.
                override fun onSuccess(data: String?, msg: String?) {
                    ToastUtil.showToast("申请添加成功")
                    this@MessageSendFriendVerifyType.finish()

                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }


}
