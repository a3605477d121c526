/*
 * Searches the current user's friends in the NetEase IM SDK by name and lists the matches. Tapping
 * a child view in a row opens a one-to-one chat with that account. Each search reads the friend
 * accounts, fetches their user info, filters it on the client and replaces the adapter's data.
 */
package com.dallaria.modulehome.pages.main.message

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.SearchFriendAdapter
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.uinfo.UserService

/**
 * 通讯录的搜索：在我的好友里按名字查找，点一行进入与该好友的聊天
 */
@Route(path = "/home/module/search/min")
class MessageSearchFriendDelegate : KtBaseActivity() {

    /**
     * Created with the activity and an empty list; each search replaces its contents, so it starts
     * empty.
     */
    private val adapter = SearchFriendAdapter(R.layout.item_search_friend_list, mutableListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_search_friend)
        findViewById<TopBar>(R.id.top_bar_back_search_friend).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        val list = findViewById<RecyclerView>(R.id.rcl_friend_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The row's id holds the IM account, as set in search.
        adapter.setOnItemChildClickListener { _, _, position -> NimUIKit.startP2PSession(this, adapter.data[position].id) }
        findViewById<View>(R.id.tv_search_result_btn).setOnClickListener {
            // The keyboard closes before the search so the results are not covered.
            CommonUtil.colseKeyboard(this)
            search()
        }
    }

    private fun search() {
        val keyWords = findViewById<EditText>(R.id.et_search_friend).text.toString().trim()
        // A spaces-only keyword is rejected after trimming.
        if (keyWords == "") {
            ToastUtil.showToast("搜索内容不能为空")
            return
        }
        val accounts = NIMClient.getService(FriendService::class.java).friendAccounts
        // Searches run on every tap with no caching; an empty result clears the list.
        adapter.replaceData(NIMClient.getService(UserService::class.java).getUserInfoList(accounts)
            .filter { it.name?.contains(keyWords) == true }
            .map { UserProfileBean(id = it.account, username = it.name, avatar = it.avatar ?: "") })
    }
}
