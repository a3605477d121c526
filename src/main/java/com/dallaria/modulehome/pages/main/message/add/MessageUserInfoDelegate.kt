/*
 * Profile screen for one account, reached from the search list. onCreate binds the back button,
 * then initData shows the account and searches for it again through homeService.searchUsear. The
 * parsed list is stored in listBean, and setUserInfo binds the name, the avatar and the add
 * button. The add button routes to the verify screen with the account and the username found.
 * Until a search result with at least one entry arrives, the button has no click handler.
 */
package com.dallaria.modulehome.pages.main.message.add

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.UserInfoBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import kotlinx.android.synthetic.main.home_module_add_user_info.*

@Route(path = "/home/module/send/friend")
class MessageUserInfoDelegate : KtBaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()
    // Holds the latest parsed search result; it is null before the response arrives.
    var listBean: List<UserInfoBean>? = null

    // Injected from the route's "account" extra; empty if the extra is missing.
    @JvmField
    var account: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_module_add_user_info)

        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()

    }

    private fun initView() {

        top_bar_add_back_friend.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }

        })
    }

    private fun initData() {
        // Set before the request, so the account is shown even if the search fails or finds
        // nothing.
        tv_user_info_account.text = "账号:$account"


        // Only onSuccess is overridden, so errors get just the base observer's handling.
        execute(
            homeService.searchUsear(account),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // The body is read as a JSON array of users, the same search call the list
                        // screen uses.
                        val userList =
                            moshiJson().adapter<List<UserInfoBean>>(
                                Types.newParameterizedType(
                                    MutableList::class.java,
                                    UserInfoBean::class.java
                                )
                            ).fromJson(data)
                        listBean = userList
                        setUserInfo()
                    }
                }
            })
    }

    private fun setUserInfo() {

        // Only the first entry is shown. While the list is null or empty, the name, avatar and add
        // button stay unbound.
        if (!listBean.isNullOrEmpty()) {
            val username = listBean!![0].username
            tv_user_info_name.text = username
            GlideApp.with(this).load(listBean!![0].avatar).centerCrop().into(iv_user_info_avatar)
            tv_add_user.setOnClickListener {
                ARouter.getInstance().build("/home/module/send/friend/verifyType")
                    .withString("account", account)
                    .withString("userName", username)
                    .navigation()
            }
        }
    }

}
