/*
 * Shows the members of one organization in a four-column grid and returns the ones the user marks.
 * The orgId and orgName fields are filled by ARouter autowiring from the launching extras, and
 * they must be set before initData uses orgId for the member request. Taps flip each member's
 * isSelect flag. Saving copies the flagged members, tagged with orgName, into userInfoList and
 * returns them with result code 1 under the key userInfoList.
 */
package com.dallaria.moduletask.pages.task.release.options.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.OrgMemberListAdapter
import com.dallaria.moduletask.data.protocal.OrgMemberListBean
import com.dallaria.moduletask.data.protocal.OrgMemberUserInfo
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import kotlinx.android.synthetic.main.item_select_org_member.*

@Route(path = "/task/module/organization/member", group = "moduletask")
class SelectOrganizationMemberDelegate :KtBaseActivity() {

    // Read in initData, so if it was never injected, the first access to this lateinit property
    // throws.
    @Autowired(name = "orgId")
    lateinit var orgId :String

    // Copied into every returned member so the caller knows which organization each one came from.
    @Autowired(name = "orgName")
    lateinit var orgName :String

    // Parsed member list; until the request succeeds it is null, and saving then only shows a
    // toast.
    internal var bean: List<OrgMemberListBean>? = null

    private val taskService: TaskService = TaskServiceImpl()

    private var userInfoList = ArrayList<OrgMemberUserInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_select_org_member)
        initView()
        initData()
    }

    private fun initView() {
        top_bar_back_select_member!!.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        tv_save_member.setOnClickListener {
            saveMemberUserInfo()
        }

    }

    private fun initData() {

        execute(taskService.getOrganizationMemberList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data ?: return
                // The body is a JSON array, so Moshi needs the parameterized
                // List<OrgMemberListBean> type rather than a single class.
                val adapter = Types.newParameterizedType(List::class.java, OrgMemberListBean::class.java)
                bean = moshiJson().adapter<List<OrgMemberListBean>>(adapter).fromJson(data)

                val mAdapter = OrgMemberListAdapter(R.layout.item_org_member_list_delegate, bean)

                rcl_member_list.adapter = mAdapter

                rcl_member_list.layoutManager = GridLayoutManager(this@SelectOrganizationMemberDelegate, 4)

                // Tapping a member toggles its selection
                mAdapter.setOnItemChildClickListener { itemAdapter, _, position ->
                    val b = itemAdapter.data[position] as OrgMemberListBean
                    if (bean != null) {
                        // The flag lives on the bean itself, and the whole grid is redrawn to show
                        // the change.
                        b.isSelect = !b.isSelect
                        mAdapter.notifyDataSetChanged()
                    }

                }

            }
        })

    }

    private fun saveMemberUserInfo() {
        if (bean != null) {
            // Only members whose isSelect is true are collected, e.g. marking 2 of 8 members
            // returns 2 entries.
            for (bean1 in bean!!) {
                if (bean1.isSelect) {
                    userInfoList.add(OrgMemberUserInfo(bean1.avatar, bean1.id, bean1.memberId, bean1.username, orgName))
                }
            }
        }

        if (userInfoList.isEmpty()) {
            ToastUtil.showToast("请选择成员")
            return
        }

        val intent = intent
        val bundle = Bundle()

        bundle.putParcelableArrayList("userInfoList", userInfoList)

        intent.putExtras(bundle)

        // Result code 1 is the value the organization list screen checks for.
        setResult(1, intent)

        finish()
    }
}
