/*
 * Looks up a team by the id typed in and, when one is found, routes to /home/module/add/team with
 * that id as "account". The search goes through the NIM TeamService. Its callback has three
 * outcomes: a team result, a numeric failure code, or an exception. Each is turned into either a
 * toast or the navigation.
 */
package com.dallaria.modulehome.pages.main.message.add

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import kotlinx.android.synthetic.main.item_add_team.*

@Route(path = "/home/add/team")
class MessageAddTeamDelegate : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.item_add_team)

        initView()

    }

    private fun initView() {

        top_bar_back_add_team.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun rightClick() {

            }

            override fun leftClick() {
                this@MessageAddTeamDelegate.finish()
            }

        })

        tv_search_result_btn.setOnClickListener{

            // The trimmed id is both the search key and the value forwarded on success.
            val tid = edit_search_result_text.text.toString().trim()
            NIMClient.getService(TeamService::class.java).searchTeam(tid)
                .setCallback(object : RequestCallback<Team> {
                    override fun onSuccess(param: Team?) {
                        // A successful call that returns no team is treated like a wrong id and
                        // shows a toast asking the user to check the team id.
                        if (param == null){
                            ToastUtil.showToast("请检查群id是否正确")
                        }else{
                            ARouter.getInstance().build("/home/module/add/team")
                                .withString("account",tid)
                                .navigation()
                        }
                    }

                    // Exceptions show the same generic retry toast as failure codes other than
                    // 803.
                    override fun onException(exception: Throwable?) {
                        ToastUtil.showToast("搜索失败，请稍后重试")
                    }

                    // Failure code 803 means no such team. Other codes and exceptions show a
                    // generic failure toast.
                    override fun onFailed(code: Int) {
                        if (code == 803){
                            ToastUtil.showToast("暂时还没有这个群哦")
                        }else{
                            ToastUtil.showToast("搜索失败，请稍后重试")
                        }
                    }


                })
        }

    }
}
