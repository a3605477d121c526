/*
 * Activity behind the route "/home/module/add/team". It looks up a NIM team by account and lets
 * the user apply to join it. The ARouter syringe must fill account before onCreate, because
 * initData searches with it right away. Both the lookup and the join request go through
 * TeamService, and their results arrive in asynchronous callbacks that update views or show
 * toasts.
 */
package com.dallaria.modulehome.pages.main.message.team

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import kotlinx.android.synthetic.main.home_module_add_user_info.*

@Route(path = "/home/module/add/team")
class MessageTeamDelegate : KtBaseActivity() {

    // Filled from the intent extra "account" by the ARouter syringe
    @JvmField
    var account: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since the synthetic view references resolve
        // against it.
        setContentView(R.layout.home_module_add_user_info)
        initView()
        initData()
    }

    private fun initView() {
        top_bar_add_back_friend.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })
        // The button text is set here in code rather than in the layout.
        tv_add_user.text = "申请加群"
        tv_add_user.setOnClickListener {
            addTeam()
        }
    }

    private fun initData() {
        val teamService: TeamService = NIMClient.getService(TeamService::class.java)
        teamService.searchTeam(account).setCallback(object : RequestCallback<Team> {
            override fun onSuccess(param: Team?) {
                // A null team still reaches these lines. The name and ID then show the text
                // "null", because the templates print null.
                GlideApp.with(this@MessageTeamDelegate).load(param?.icon).centerCrop().into(iv_user_info_avatar)
                tv_user_info_name.text = "${param?.name}"
                tv_user_info_account.text = " 群ID:${param?.id}"
            }

            override fun onFailed(code: Int) {
                // Only failure code 803 shows a toast. Other codes and exceptions leave the screen
                // unchanged.
                if (code == 803) {
                    ToastUtil.showToast("暂时还没有这个群哦")
                }
            }

            override fun onException(exception: Throwable?) {
            }


        })
    }

    private fun addTeam() {
        val teamService: TeamService = NIMClient.getService(TeamService::class.java)
        // The request carries a fixed postscript. On success the screen closes after the toast.
        teamService.applyJoinTeam(account, "申请加入群聊")
            .setCallback(object : RequestCallback<Team> {
                override fun onSuccess(param: Team?) {
                    ToastUtil.showToast("申请成功，等待管理员同意")
                    finish()
                }

                override fun onFailed(code: Int) {
                    // Codes 808 and 809 each get their own toast. Any other code is silent.
                    if (code == 808) {
                        ToastUtil.showToast("申请已经发出")
                    }else if (code == 809) {
                        ToastUtil.showToast("您已经在群里")
                    }
                }

                override fun onException(exception: Throwable?) {
                }

            })
    }
}
