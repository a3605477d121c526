/*
 * Activity for adding members to the organization identified by orgId. The search row forwards
 * orgId to the friend-search route. The select row opens the NIM contact selector for between 1
 * and 200 contacts, and its result returns through onActivityResult under REQUEST_CODE_NORMAL. The
 * selected account ids are joined with commas and sent with orgId to ProfileService.pullMembers.
 * On success it shows a toast and closes the screen; on error it toasts the server message.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/add/member", group = "moduleprofile")
class AddMemberDelegate : KtBaseActivity() {

    // 机构id
    @JvmField
    var orgId: String = ""

    /**
     * Lets onActivityResult tell the contact selector's result apart from other results.
     */
    private val REQUEST_CODE_NORMAL = 1

    private val profileService: ProfileService = ProfileServiceImpl()

    /** activity 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.profile_module_add_member)
        initView()
    }

    /**
     *  初始化 view
     */
    private fun initView() {
        val topBarLeft = findViewById<TopBar>(R.id.top_bar_managment_back)
        topBarLeft.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        val wrapSearchFriend = findViewById<LinearLayoutCompat>(R.id.ll_search_friend)
        wrapSearchFriend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouter.getInstance()
                    .build("/profile/module/search/friend")
                    .withString("orgId", orgId)
                    .navigation()
            }
        })

        val wrapSelectFriend = findViewById<LinearLayoutCompat>(R.id.ll_wrap_friend)
        wrapSelectFriend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectFriend()
            }
        })
    }

    private fun selectFriend() {
        // The helper argument and maxSelectNum both cap the selection at 200; minSelectNum 1 and
        // allowSelectEmpty false require at least one contact.
        val options = TeamHelper.getCreateContactSelectOption(null, 200)
        options.maxSelectNum = 200
        options.minSelectNum = 1
        options.allowSelectEmpty = false
        options.title = "选择好友发布"
        NimUIKit.startContactSelector(this, options, REQUEST_CODE_NORMAL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled selections and other request codes are ignored.
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {

            // 以下是选人结果
            data ?: return
            val bundle: Bundle? = data.extras
            bundle?.let {
                // Account ids come from the "RESULT_DATA" extra; if the list is missing, nothing
                // is submitted.
                val accounts: ArrayList<String>? = bundle.getStringArrayList("RESULT_DATA")
                accounts?.let {
                    pullMembers(accounts)
                }
            }

        }
    }

    /**
     * Requires a non-empty list: with no accounts, substring(0, -1) would throw. The selector
     * options above ask for at least one contact.
     */
    private fun pullMembers(accounts: ArrayList<String>) {
        var member = ""
        for (account in accounts) {
            member += "$account,"
        }
        // Drops the trailing comma; for example, [u1, u2] builds "u1,u2," and becomes "u1,u2".
        val memberFormat = member.substring(0, member.length - 1)
        execute(profileService.pullMembers(memberFormat, orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // Success closes the screen; an error keeps it open and shows the server message
                // instead.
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
