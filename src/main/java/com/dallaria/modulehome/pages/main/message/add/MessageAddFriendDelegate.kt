/*
 * Searches for users by the account typed in and lists the matches. Tapping the search button
 * closes the keyboard and runs searchInfo. That method hides the list when the input is blank.
 * Otherwise it calls homeService.searchUsear and parses the returned JSON string into UserInfoBean
 * entries. A child click on a result row routes to /home/module/send/friend with that user's id as
 * "account", which MessageUserInfoDelegate reads.
 */
package com.dallaria.modulehome.pages.main.message.add

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.HomeSearchFriendAdapter
import com.dallaria.modulehome.data.protocal.UserInfoBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import kotlinx.android.synthetic.main.home_module_add_friend.*

@Route(path = "/home/add/friend")
class MessageAddFriendDelegate : KtBaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_module_add_friend)

        initView()
    }

    private fun initView() {
        top_bar_back_add_friend.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {

            }

            override fun leftClick() {
                this@MessageAddFriendDelegate.finish()
            }

        })


        tv_search_result_btn.setOnClickListener {
            CommonUtil.colseKeyboard(this)
            searchInfo()
        }
    }

    private fun searchInfo() {

        // Trimmed, so input of only spaces counts as empty: the list is hidden and no request is
        // made.
        val account = et_add_search.text.toString().trim()

        if (account == ""){
            rcl_people_list.visibility = View.GONE
            return
        }else{
            rcl_people_list.visibility = View.VISIBLE
        }

        // execute runs the request with this observer. onSuccess gets the raw response body as a
        // string, and onErr gets the error code and message, which is shown as a toast after the
        // base handling.
        execute(
            homeService.searchUsear(account),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {

                    if (data != null){

                        // The type is built as MutableList<UserInfoBean> so Moshi can read the
                        // generic list; for example, a JSON array of two user objects yields a
                        // two-item list.
                        val userList =
                            moshiJson().adapter<List<UserInfoBean>>(Types.newParameterizedType(MutableList::class.java, UserInfoBean::class.java)).fromJson(data) as List<UserInfoBean>

                        // A new adapter and layout manager replace the old ones on each successful
                        // search, so earlier results are dropped.
                        val adapter = HomeSearchFriendAdapter(R.layout.item_search_friend, userList)

                        rcl_people_list.adapter = adapter
                        rcl_people_list.layoutManager = LinearLayoutManager(this@MessageAddFriendDelegate)

                        // Only child-view clicks that the adapter registers reach this handler;
                        // the tapped row's id becomes the account on the user info screen.
                        adapter.setOnItemChildClickListener { adapter, view, position ->

                            val userInfoBean: UserInfoBean = adapter.data[position] as UserInfoBean

                            ARouter.getInstance().build("/home/module/send/friend")
                                .withString("account",userInfoBean.id)
                                .navigation()
                        }
                    }
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }
}
