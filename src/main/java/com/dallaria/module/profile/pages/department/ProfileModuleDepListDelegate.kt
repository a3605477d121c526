/*
 * Lists an organization's departments and lets the user open the roles-update screen for one of
 * them. The injector fills orgId, roles and orgMemberId from intent extras before onCreate
 * requests departmentList(orgId). On success the JSON string is parsed into
 * ProfileDepartmentListBean items and bound to the RecyclerView through a new adapter. A
 * child-view click forwards that department's orgId and id, together with this screen's roles and
 * orgMemberId, to the update-roles route.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileModuleDepListAdapter
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/dep/list/delegate", group = "moduleprofile")
class ProfileModuleDepListDelegate : KtBaseActivity() {

    @JvmField
    @Autowired
    var orgId = ""

    @JvmField
    @Autowired
    var roles = ""

    @JvmField
    @Autowired
    var orgMemberId = ""

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_dep_list)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarDepBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
    }

    private fun initData() {
        // Only onSuccess is overridden, so a failed request gets just the base observer's handling
        // and the list stays empty.
        execute(profileService.departmentList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null body skips everything, so no adapter or layout manager is attached.
                data?.let {
                    // Types.newParameterizedType builds the List<ProfileDepartmentListBean> type
                    // that Moshi needs, because the element type is erased at runtime.
                    val fromJson = moshiJson().adapter<List<ProfileDepartmentListBean>>(Types.newParameterizedType(List::class.java, ProfileDepartmentListBean::class.java))
                            .fromJson(data)
                    val adapter = ProfileModuleDepListAdapter(R.layout.item_roles_delegate, fromJson)
                    findViewById<RecyclerView>(R.id.rvDepList).adapter = adapter
                    findViewById<RecyclerView>(R.id.rvDepList).layoutManager = LinearLayoutManager(this@ProfileModuleDepListDelegate)
                    // Fires for child-view clicks only, not for clicks on the whole row.
                    adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                        val profileDepartmentListBean = adapter.data[position] as ProfileDepartmentListBean
                        ARouter.getInstance().build("/profile/module/update/roles/delegate")
                                .withString("orgId", profileDepartmentListBean.orgId)
                                .withString("depId", profileDepartmentListBean.id)
                                .withString("roles", roles)
                                .withString("orgMemberId", orgMemberId)
                                .navigation()
                    }
                }
            }
        })
    }
}
