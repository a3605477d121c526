/*
 * Lists the departments that the current member manages in an organization, and opens screens to
 * create or edit them. The organization id, member id and role flags come from the intent before
 * the screen starts. onCreate builds the views and click handlers. Each onStart reloads the list
 * from the profile service, parses the JSON, and binds a new adapter. Creating a department is
 * allowed only for super admins or owners. Tapping a child view in a row opens that department's
 * editor.
 */
package com.dallaria.module.profile.pages.management

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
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
import com.dallaria.module.profile.adapter.ProfileDepManagmentListAdapter
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_organization_dep.*

@Route(path = "/profile/module/dep/list", group = "moduleprofile")
class OrganizationDepManagmentDelegate : KtBaseActivity() {
    // Both lateinit ids must be assigned from the "orgId" and "orgMemberId" extras before onStart,
    // because myManagerDep and the create and edit routes read them.
    lateinit var orgId: String
    lateinit var orgMemberId: String
    private val  profileService: ProfileService = ProfileServiceImpl()
    // Replaced with the parsed list after each successful load; it stays null until the first
    // response arrives.
    private var listBean: List<ProfileDepartmentListBean>? = null
    // Defaults to false when the caller passes no "isSupperAdmin" extra, which denies department
    // creation.
    @JvmField
    var isSupperAdmin: Boolean = false
    @JvmField
    var isOwner: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_dep)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Reloading here rather than in onCreate refetches the list each time the screen becomes
        // visible again, for example after returning from the create or edit screen.
        myManagerDep()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                this@OrganizationDepManagmentDelegate.finish()
            }

            override fun rightClick() {

            }
        })
       ll_wrap_create_dep.setOnClickListener { createDepartment() }
    }

    private fun myManagerDep() {
        // The request is asynchronous; only a successful response with non-null data changes the
        // list.
        profileService.myManagerDeps(orgMemberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // A parameterized List type is built because the element type is erased at
                    // runtime, and Moshi needs it to produce ProfileDepartmentListBean items.
                    listBean = moshiJson().adapter<List<ProfileDepartmentListBean>>(
                        Types.newParameterizedType(MutableList::class.java, ProfileDepartmentListBean::class.java)
                    ).fromJson(data)
                    // A fresh adapter is bound on every load, so the child-click listener is
                    // attached again for each new adapter.
                    val adapter = ProfileDepManagmentListAdapter(R.layout.item_member_department_list, listBean)
                    rcl_dep_list.adapter = adapter
                    rcl_dep_list.layoutManager = LinearLayoutManager(this@OrganizationDepManagmentDelegate)
                    adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                            view: View,
                            i: Int
                        ) {
                            departmentEditor(adapter,view,i)
                        }

                    })
                }
            }
        })
    }

    private fun createDepartment() {
        // Either flag is enough; for example, isSupperAdmin=false with isOwner=true still
        // navigates, and only false/false shows the toast.
        if (this@OrganizationDepManagmentDelegate.isSupperAdmin || this@OrganizationDepManagmentDelegate.isOwner){
            ARouter.getInstance().build("/profile/module/create/department").withString("orgId", orgId).navigation()

        }else{
            // Shows a "no permission" message instead of navigating.
            ToastUtil.showToast( "您没有权限操作")
        }
    }

    // The cast assumes every adapter item is a ProfileDepartmentListBean. position must be a valid
    // index into adapter.data. The editor receives the organization id plus the tapped
    // department's name and id.
    fun departmentEditor(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int){
        val bean = adapter.data[position] as ProfileDepartmentListBean
        ARouter.getInstance().build("/profile/module/department/editor")
            .withString("orgId",this.orgId)
            .withString("name", bean.name)
            .withString("id", bean.id)
            .navigation()

    }
}
