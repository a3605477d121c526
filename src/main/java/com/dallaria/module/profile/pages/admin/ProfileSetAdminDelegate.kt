/*
 * Shows an organization's creator and its current admins, lets the user remove an admin after
 * confirming, and opens the add-admin screen. onCreate wires the top bar and add button and loads
 * the creator's avatar and name once. onStart loads the admin list each time the screen becomes
 * visible, so the list is rebuilt after returning from the add screen. The list adapter is kept in
 * mAdapter so that a successful removal can drop the row in place without a reload.
 */
package com.dallaria.module.profile.pages.admin

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.DepartmentMemberAdapter
import com.dallaria.module.profile.data.protocal.CreateOrgUserInfoBean
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_admin_delegate.*

@Route(path = "/profile/module/admin/delegate", group = "moduleprofile")
class ProfileSetAdminDelegate : KtBaseActivity() {

    val profileService: ProfileService = ProfileServiceImpl()

    /**
     * 组织id
     *
     * */
    lateinit var orgId: String

    // Null until the first admin list arrives; after that it is replaced by a new adapter on each
    // getManagementList result.
    var mAdapter:DepartmentMemberAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_admin_delegate)
        initView()
        initData()
    }

    // Runs after onCreate and again on every return to the foreground, for example after adding an
    // admin on the pushed screen, so the list shows the latest admins.
    override fun onStart() {
        super.onStart()
        getManagementList()
    }

    private fun initView() {
        top_bar_back_admin.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })

        // Passes orgId under the same "orgId" key that the target screen's injector reads.
        iv_add_member.setOnClickListener {
            ARouter.getInstance().build("/profile/module/add/member/admin").withString("orgId",
                orgId).navigation()
        }
    }

    // Like the admin list, this reads the lateinit orgId, which must be assigned before onCreate
    // reaches this point or the read throws.
    private fun initData() {
      execute(profileService.createOrgMemberInfo(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null body leaves the creator header as it was laid out.
                if (data!=null){
                    val moshi=moshiJson().adapter(CreateOrgUserInfoBean::class.java)
                    val bean=moshi.fromJson(data)
                    setData(bean)
                }
            }
        })


    }

    /**
     * 展示数据
     * */
    private fun setData(bean: CreateOrgUserInfoBean?) {
        GlideApp.with(this).load(bean?.avatar).centerCrop().into(riv_admin_image)
        // If bean is null, the string template prints "null" in place of the name.
        tv_create_org_name.text="组织创建者:${bean?.username}"
    }

    /**
     * 获取管理员列表
     * */
    private fun getManagementList() {
       execute(profileService.orgAdminMemberList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data!=null){
                    val moshi = moshiJson().adapter<List<DepartmentMemberListBean>>(
                        Types.newParameterizedType(
                            List::class.java,
                            DepartmentMemberListBean::class.java
                        )
                    )
                    val bean = moshi.fromJson(data)
                    // Each load builds a new adapter, which replaces the old one together with its
                    // click listener.
                    mAdapter = DepartmentMemberAdapter(R.layout.item_department_member, bean)
                    rcl_admin_list.adapter = mAdapter
                    rcl_admin_list.layoutManager = LinearLayoutManager(this@ProfileSetAdminDelegate)
                    // Clicks on child views in a row, such as its remove control, lead to the
                    // confirmation dialog.
                    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        removeAdminMember(
                            adapter,
                            view,
                            position
                        )
                    }
                }

            }
        })


    }

    /**
     * 移除管理员
     * */
    fun removeAdminMember(adapter: BaseQuickAdapter<Any,BaseViewHolder>, view: View, position: Int) {
        // The bean is read at tap time, so the admin id is fixed before the dialog shows.
        val departmentMemberListBean = adapter.data[position] as DepartmentMemberListBean
        // Nothing is sent until the positive button is pressed; the negative button only dismisses
        // the dialog.
        AlertDialog.Builder(this).setMessage("确定移除管理员？")
            .setPositiveButton("确定") { _, _ ->
                execute(profileService.removeAdminMember(
                    orgId,
                    departmentMemberListBean.id
                ), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                       // Removes the row at the position captured when it was tapped, updating the
                       // list without fetching it again.
                       mAdapter?.remove(position)
                    }

                    // On failure the row stays in the list and the server message is shown.
                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })

            }.setNegativeButton("取消") { _, _ -> }.show()
    }


}
