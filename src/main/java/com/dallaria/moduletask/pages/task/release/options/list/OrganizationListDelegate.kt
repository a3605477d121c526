/*
 * Shows the organization list fetched from the task service and lets the user choose members from
 * one organization. Tapping an item child opens the member selection route with that
 * organization's id and name, using request code 1. When that screen returns result code 1, its
 * members are copied into userInfoLists and saveMemberUserInfo runs straight away. This screen
 * then sends the members back to its own caller with result code 1 under the key userInfoLists and
 * closes.
 */
package com.dallaria.moduletask.pages.task.release.options.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.OrganizationListAdapter
import com.dallaria.moduletask.data.protocal.OrgMemberUserInfo
import com.dallaria.moduletask.data.protocal.OrganizationListBean
import com.dallaria.moduletask.data.protocal.ProfileOrganizationListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import kotlinx.android.synthetic.main.organization_list_delegate.*

@Route(path = "/task/module/org/member", group = "moduletask")
class OrganizationListDelegate : KtBaseActivity() {

    // Used both as the request code for the member screen and as the result code this screen
    // returns.
    private val REQUEST_CODE_ORG_MEMBER = 1

    // Parsed response; it stays null when the body is missing or cannot be parsed, and then no
    // list is shown.
    internal var listBean: ProfileOrganizationListBean? = null

    private val taskService: TaskService = TaskServiceImpl()

    // Members from the latest returned result, replaced on each return.
    private var userInfoList = ArrayList<OrgMemberUserInfo>()

    // Accumulated members that are sent back; new copies are appended and the list is never
    // cleared here.
    private var userInfoLists = ArrayList<OrgMemberUserInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.organization_list_delegate)
        initView()
        initData()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {

            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        tv_save_org.setOnClickListener {
            saveMemberUserInfo()
        }

    }

    private fun initData() {

        // The list adapter is created only after the response arrives; until then the RecyclerView
        // has no adapter.
        execute(taskService.getOrganizationList(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                data ?: return

                listBean = moshiJson().adapter(ProfileOrganizationListBean::class.java).fromJson(data)

                listBean ?: return

                // A response whose list field is null leaves the screen empty.
                val list = listBean!!.list ?: return

                val adapter = OrganizationListAdapter(R.layout.item_org_list, list)
                rcl_organization_list.adapter = adapter
                rcl_organization_list.layoutManager = LinearLayoutManager(this@OrganizationListDelegate)

                adapter.setOnItemChildClickListener { itemAdapter, view, position ->
                    linkToSelectMember(itemAdapter, view, position)
                }
            }
        })

    }

    // Assumes the adapter's data are OrganizationListBean items; the cast fails for any other
    // element type.
    internal fun linkToSelectMember(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as OrganizationListBean

        ARouter.getInstance().build("/task/module/organization/member")
                .withString("orgId", bean.id)
                .withString("orgName", bean.name)
                .navigation(this, REQUEST_CODE_ORG_MEMBER)
    }

    private fun saveMemberUserInfo() {
        // Shows a toast and keeps the screen open when no member has been collected.
        if (userInfoLists.isEmpty()) {
            ToastUtil.showToast("请选择组织下的成员")
            return
        }

        val intent = intent
        val bundle = Bundle()

        bundle.putParcelableArrayList("userInfoLists", userInfoLists)

        intent.putExtras(bundle)

        setResult(REQUEST_CODE_ORG_MEMBER, intent)

        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the member screen, which returns result code 1 with its members under the key
        // userInfoList.
        if (requestCode == REQUEST_CODE_ORG_MEMBER && resultCode == REQUEST_CODE_ORG_MEMBER) {
            val bundle = data?.extras ?: return
            userInfoList = bundle.getParcelableArrayList<OrgMemberUserInfo>("userInfoList")!!

            // Each member is rebuilt field by field and keeps the organization name it was chosen
            // under.
            for (info in userInfoList) {
                userInfoLists.add(
                        OrgMemberUserInfo(
                                info.avatar,
                                info.id,
                                info.memberId,
                                info.username,
                                info.orgName)

                )
            }

            // Saving here closes this screen as soon as one member selection comes back.
            saveMemberUserInfo()


        }
    }

}
