/*
 * Collects the organization members a task is released to. The add button routes to the member
 * list screen with request code 3. Each return with result code 1 feeds its "userInfoLists" extra
 * into setData, which merges new members into listBean and rebinds a fresh adapter. Tapping a
 * row's child view removes that row from the adapter. Saving puts listBean under "memberInfoList"
 * into the starting intent and finishes with the SELECTORGMEMBER result code.
 */
package com.dallaria.moduletask.pages.task.release.options

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.OrgMemberShowListAdapter
import com.dallaria.moduletask.data.protocal.OrgMemberUserInfo

import kotlinx.android.synthetic.main.item_select_org_member_fragment.*

import java.util.ArrayList

/**
 * 选择组织
 */
class SelectOrgMemberFragment : KtBaseActivity() {

    private val TASK_MODULE_ORG_MEMBER_LIST = 3

    /**
     * Holds only the latest returned batch, while listBean keeps the accumulated members.
     */
    private var userInfoLists : ArrayList<OrgMemberUserInfo> = ArrayList()

    /**
     * Collects the members from every return of the member list. A member already in the list is
     * not added again.
     */
    private var listBean = ArrayList<OrgMemberUserInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_select_org_member_fragment)
        initView()
    }

    private fun initView() {
        iv_add_org_member.setOnClickListener {
            val postcard = ARouter.getInstance().build("/task/module/org/member")
            postcard.navigation(this,TASK_MODULE_ORG_MEMBER_LIST)
        }
        tv_save_org.setOnClickListener {
            saveOrgMember()
        }
        top_bar_member.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun leftClick() {
                this@SelectOrgMemberFragment.finish()
            }

            override fun rightClick() {
            }
        })
    }

    private fun setData(userInfoLists : ArrayList<OrgMemberUserInfo>) {
        userInfoLists.forEach {
            // Members match on both id and memberId, so the same id under a different memberId is
            // still added. Each kept entry is copied into a new object.
            if (listBean.none { m -> m.id == it.id && m.memberId == it.memberId }) listBean.add(OrgMemberUserInfo(it.avatar,it.id,it.memberId,it.username,it.orgName))
        }
        val orgMemberAdapter = OrgMemberShowListAdapter(R.layout.item_show_org_member,listBean)
        rl_org_list.adapter = orgMemberAdapter
        rl_org_list.layoutManager = LinearLayoutManager(this)
        orgMemberAdapter.setOnItemChildClickListener { adapter, view, i ->
            orgMemberAdapter.remove(i)
        }

    }

    private fun saveOrgMember() {
        val intent = intent
        val bundle = Bundle()
        // An empty listBean is still saved and returned as an empty list.
        bundle.putParcelableArrayList("memberInfoList",listBean)
        if (intent != null) {
            intent.putExtras(bundle)
        }
        this.setResult(OptionsUtil.OptionsType.SELECTORGMEMBER.code, intent)
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 for request 3 is handled. Null data or null extras are skipped, but
        // extras without "userInfoLists" make the !! throw.
        if (requestCode == TASK_MODULE_ORG_MEMBER_LIST && resultCode == 1) {
            if (data == null) {
                return
            } else {
                val extras = data.extras
                if (extras != null) {
                    userInfoLists = extras.getParcelableArrayList<OrgMemberUserInfo>("userInfoLists")!!
                    setData(userInfoLists)
                }
            }
        }
    }
}
