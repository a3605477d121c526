/*
 * Shows one looked-up user and offers two actions on them: a friend request through the NIM friend
 * service, or a pullMembers call to ProfileService with account and orgId. initData reads account
 * during onCreate, so account has to be set by then. The lookup result is parsed into listBean,
 * and setData fills the name, avatar and id from its first entry. Before sending, the request path
 * checks the network first, then adding oneself, then existing friendship.
 */
package com.dallaria.module.profile.pages.member

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.constant.VerifyType
import com.netease.nimlib.sdk.friend.model.AddFriendData
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.UserInfoBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/send/friend", group = "moduleprofile")
class SendFriendApplyDelegate : KtBaseActivity() {

    @JvmField
    var account: String = ""
    @JvmField
    var orgId: String = ""
    /**
     * Stays null until the lookup succeeds; setData runs only after it is assigned.
     */
    private var listBean: List<UserInfoBean>? = null
    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.send_friend_apply_delegate)
        initView()
        // initView comes first, so both buttons are wired before the lookup starts; setData runs
        // later from the lookup callback.
        initData()
    }

    private fun initView() {

        findViewById<TopBar>(R.id.top_bar_add_back_friend).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_add_friend).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendFriendVerifyType()
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_add_user).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pullMemeber()
            }

        })
    }

    private fun initData() {
        // Uses the same search call as the search screen, with the account id as the query. Only
        // the base error handling applies here, so a failed lookup leaves the fields blank with no
        // toast from this class.
        profileService.searchUsear(account).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    listBean = moshiJson().adapter<List<UserInfoBean>>(
                        Types.newParameterizedType(
                            List::class.java,
                            UserInfoBean::class.java
                        )
                    ).fromJson(data)
                    setData()
                }
            }

        })
    }

    private fun setData(){
        // Only the first entry is shown. An empty lookup, such as for a user who no longer
        // exists, leaves the fields blank.
        listBean?.takeIf { it.isNotEmpty() }?.let { beans ->
            val name = beans.get(0).username
            findViewById<AppCompatTextView>(R.id.tv_user_info_name).text=name
            GlideApp.with(this@SendFriendApplyDelegate).load(beans.get(0).avatar).centerCrop().into(findViewById<RoundedImageView>(R.id.iv_user_info_avatar))
            // The id is shown after a fixed prefix, so id 1024 reads ID:1024.
            findViewById<AppCompatTextView>(R.id.tv_user_info_account).text="ID:"+beans.get(0).id
        }

    }

    //发送好友申请
    private fun sendFriendVerifyType() {

        if (!NetworkUtil.isNetAvailable(this)) {
            ToastUtil.showToast("请检查网络设置")
            return
        }
        // An empty account skips the self check and goes on to the friendship check and the
        // request.
        if (!account.isNullOrEmpty() && account == NimUIKit.getAccount()) {
            ToastUtil.showToast("不能加自己为好友")
            return
        }

        // The request type and the greeting text are fixed, so every request is sent the same way.
        val type = VerifyType.VERIFY_REQUEST
        //判断是不是好友
        if (NIMClient.getService(FriendService::class.java).isMyFriend(account)) {
            ToastUtil.showToast("对方已经是您的好友啦！！！")
        } else {
            NIMClient.getService(FriendService::class.java).addFriend(AddFriendData(account, type,"哈喽")).setCallback(object :
                RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    ToastUtil.showToast("添加好友发送成功")
                }

                override fun onFailed(code: Int) {
                    // Only code 408 shows a toast; any other failure code, and any exception, ends
                    // with no message.
                    if (code == 408) {
                        ToastUtil.showToast("请检查你网络连接")
                    }
                }

                override fun onException(exception: Throwable?) {
                }
            })
        }
    }

    private fun  pullMemeber(){
        // On success it toasts and closes the screen whatever data comes back. On error the screen
        // stays open and shows the server message.
        profileService.pullMembers(account,orgId).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

}
