/*
 * Lets a user search other users by typed text and open a friend-request screen for a chosen
 * result. The search button closes the keyboard and calls searchInfo. On blank input searchInfo
 * hides the list. Otherwise it asks ProfileService for matches, parses the returned JSON string
 * into UserInfoBean entries and binds them to the RecyclerView. Tapping a child view in a row
 * routes to the send-friend screen with that row's id as account and this screen's orgId.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileSearchMemberAdapter
import com.dallaria.module.profile.data.protocal.UserInfoBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/search/friend", group = "moduleprofile")
class SearchMemberDelegate : KtBaseActivity() {
    /**
     * Starts empty and takes the intent's orgId extra when the route injects fields; this screen
     * only forwards it.
     */
    @JvmField
    var orgId: String = ""

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_search_friend)
        initView()
    }

    private fun initView() {
        val topBar = findViewById<TopBar>(R.id.top_bar_back_search_friend)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })

        val searchBtn = findViewById<AppCompatTextView>(R.id.tv_search_result_btn)

        searchBtn.setOnClickListener {
            CommonUtil.colseKeyboard(this@SearchMemberDelegate)
            searchInfo()

        }

    }

    private  fun searchInfo(){
        val et = findViewById<AppCompatEditText>(R.id.et_add_search)
        val text = et.text.toString().trim()
        // The text is trimmed first, so input of only spaces counts as blank and hides the list
        // without any request.
        if (text == "") {
            val rcl_people_list = findViewById<RecyclerView>(R.id.rcl_people_list)
            rcl_people_list.visibility= View.GONE
        } else {
            val rcl_people_list = findViewById<RecyclerView>(R.id.rcl_people_list)
            // The list is shown before the response arrives, so earlier results stay visible until
            // new data replaces them.
            rcl_people_list.visibility= View.VISIBLE
            profileService.searchUsear(text).execute( object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // A null body leaves the list as it was; a parsed result is handed to the
                    // adapter as is.
                    data?.let {

                        val list = moshiJson().adapter<List<UserInfoBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                UserInfoBean::class.java
                            )
                        ).fromJson(data)
                        // Each successful search builds a new adapter and layout manager rather
                        // than updating the old ones, so the click listener below is attached
                        // anew.
                        val profileSearchMemberAdapter = ProfileSearchMemberAdapter(R.layout.item_search_member,list)
                        findViewById<RecyclerView>(R.id.rcl_people_list).adapter=profileSearchMemberAdapter
                        findViewById<RecyclerView>(R.id.rcl_people_list).layoutManager=LinearLayoutManager(this@SearchMemberDelegate)

                        profileSearchMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
                            val userInfoBean = adapter.data[position] as UserInfoBean
                            ARouter.getInstance().build("/profile/module/send/friend")
                                .withString("account", userInfoBean.id).withString("orgId", orgId)
                                .navigation()
                        }

                    }

                }

                // After the base handling, the server message is also shown, and the list keeps
                // whatever it showed before.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }

            })
        }
    }
}
