/*
 * Shows an organization's members as a list and lets the user pick some to add to a role or
 * position. onCreate wires the top bar and submit button, then fetches the member list for
 * organizationId and binds it to a RecyclerView. Taps on an item's child views flip that item's
 * isSelect flag. submit joins the ids of selected entries in `bean` and sends them with
 * organizationId and id to addRoleMember. Both ids are lateinit and are read during onCreate, so
 * they must be filled from the intent before initData runs.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileOrganizationMemeberAdapter
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_organization_member_list.*

@Route(path = "/profile/module/role/position/member", group = "moduleprofile")
class RolePositionMemberList : KtBaseActivity() {
    private val profileService: ProfileService = ProfileServiceImpl()

    // Filled from the "organizationId" intent extra; if the extra is absent nothing assigns it,
    // and the first read throws UninitializedPropertyAccessException.
    @Autowired
    lateinit var organizationId: String
    @Autowired
    lateinit var id: String

    // Parsed member list, null until the fetch succeeds or when the JSON is null; submit reads the
    // isSelect flags from here.
    var bean: MutableList<OrganizationMemberListBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_member_list)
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

        top_bar_back.setTitle("角色/职位")

        tv_submit.setOnClickListener {
            submit()
        }
    }

    private fun initData() {
        // Only onSuccess is overridden here, so failures go to the base observer's handling and
        // the list stays empty.
        execute(profileService.getOrganizationMemberList(organizationId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    bean =
                        moshiJson().adapter<MutableList<OrganizationMemberListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                OrganizationMemberListBean::class.java
                            )
                        ).fromJson(data)
                    // The adapter is created only after parsing, so item clicks cannot arrive
                    // before `bean` is assigned.
                    val adapter = ProfileOrganizationMemeberAdapter(R.layout.item_org_member_list, bean)
                    rcl_member_list.adapter = adapter
                    rcl_member_list.layoutManager = LinearLayoutManager(this@RolePositionMemberList)
                    // Child-click listener, so only views the adapter registers as clickable
                    // children trigger a toggle, not whole-row taps.
                    adapter.setOnItemChildClickListener { itemAdapter, _, position ->
                        onItemClick(itemAdapter, position)
                    }
                }
            }
        })
    }

    fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        // The local `bean` shadows the field; `this.bean` below is the loaded list, and the toggle
        // is skipped while it is null.
        var bean = adapter.data.get(position) as OrganizationMemberListBean
        if (this.bean != null) {
            bean.isSelect = !bean.isSelect
            adapter.notifyDataSetChanged()
        }
    }

    // Example: entries with ids "a", "b", "c" where "a" and "c" are selected build "a,c,", which
    // is trimmed to "a,c" before sending.
    private fun submit() {
        // comma-separated ids of the selected members
        var list2: String = ""
        bean?.forEach { pro ->
            if (pro.isSelect) {
                list2 += pro.id + ","
            }
        }
        // Also reached when `bean` is null, so nothing is sent before the list loads.
        if (list2 == "") {
            ToastUtil.showToast("请选择成员")
            return
        }
        // list2 is non-empty here, so this drops exactly the trailing comma.
        list2 = list2.substring(0, list2.length - 1)

        execute(profileService.addRoleMember(organizationId,list2,id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            // On failure the server message is shown and the screen stays open, keeping the
            // selection for another try.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
