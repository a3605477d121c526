/*
 * Builds the list of friends a task is released to. The add button opens the contact selector. Its
 * returned account IDs are merged into accountIds, and each merge reloads user info for all
 * collected IDs into userInfoList and a fresh adapter. Tapping a row's child view drops that
 * account and its row. Sending returns userInfoList as parcelables under "userInfoList" with the
 * SELECTFRIEND result code and closes the screen. If nothing was chosen, it shows a toast instead.
 */
package com.dallaria.moduletask.pages.task.release.options

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.SelectFriendFragmentAdapter
import com.dallaria.moduletask.data.protocal.FriendUserInfo

import kotlinx.android.synthetic.main.item_select_friends_fragment.*

import java.util.ArrayList

class SelectFriendsFragment : KtBaseActivity() {

    private var userInfoList = ArrayList<FriendUserInfo>()

    /**
     * Grows across selector returns without duplicates, and row positions are expected to follow
     * its order.
     */
    private var accountIds = ArrayList<String>()

    private val REQUEST_CODE_NORMAL = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_select_friends_fragment)
        initView()
    }

    private fun initView() {
        iv_add_friend.setOnClickListener {
            linkToAddFriend()
        }
        tv_send_activity.setOnClickListener {
            saveFriendInfo()
        }
        top_bar_back_select_friend.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun leftClick() {
                this@SelectFriendsFragment.finish()
            }

            override fun rightClick() {

            }
        })
    }

    private fun getFriendUserInfo (account: ArrayList<String>?) {
        // Merges without duplicates: with accountIds [a, b] and an incoming [b, c], the result is
        // [a, b, c]. A null list adds nothing but still triggers the reload.
        account?.forEach {
            if (!accountIds.contains(it)){
                accountIds.add(it)
            }
        }

        val list = NIMClient.getService(UserService::class.java)
            .getUserInfoList(accountIds)
        // Rebuilt from scratch each time, because the query covers every collected ID and not only
        // the new ones.
        userInfoList = ArrayList()
        list.forEach {
            userInfoList.add(FriendUserInfo(it.account, it.name, it.avatar))
        }
        setData(userInfoList)
    }

    /**
     * 设置好友信息
     */
    private fun setData (userInfoList: ArrayList<FriendUserInfo>) {
        val selectFriendFragmentAdapter = SelectFriendFragmentAdapter(R.layout.item_member_delegate,userInfoList)
        rl_friend_list.adapter = selectFriendFragmentAdapter
        rl_friend_list.layoutManager = LinearLayoutManager(this)
        // Removing by position keeps accountIds in step with the rows only if both hold the same
        // order.
        selectFriendFragmentAdapter.setOnItemChildClickListener { adapter, view, position ->
            accountIds.removeAt(position)
            selectFriendFragmentAdapter.remove(position)
        }
    }

    //跳转到添加好友(选择好友的页面)
    private fun linkToAddFriend() {
        // Allows between 1 and 200 picks and does not allow confirming with nothing selected.
        val option: ContactSelectActivity.Option = TeamHelper.getCreateContactSelectOption(null, 200)
        option.maxSelectNum = 200
        option.minSelectNum = 1
        option.allowSelectEmpty = false
        option.title = "选择好友发布"
        NimUIKit.startContactSelector(this, option, REQUEST_CODE_NORMAL)
    }

    /**
     * 保存好友信息
     */
    private fun saveFriendInfo () {
        if (userInfoList.isEmpty()) {
            ToastUtil.showToast("请选择好友")
            return
        }
        // Reuses the intent that started this screen to carry the result, so its original extras
        // travel back as well.
        val intent = intent
        val bundle = Bundle()
        bundle.putParcelableArrayList("userInfoList",userInfoList)
        intent.putExtras(bundle)
        this.setResult(OptionsUtil.OptionsType.SELECTFRIEND.code,intent)
        this.finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
            //获取好友的accountId
            if(data == null){
                return
            } else {
                val extras = data.extras
                if(extras != null){
                    getFriendUserInfo(extras.getStringArrayList("RESULT_DATA"))
                }
            }
        }
    }
}
