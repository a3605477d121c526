/*
 * Lets the user rename a department, delete it, list its members and remove them, all through
 * ProfileService, with results shown as toasts. orgId, name and id must be injected before
 * onCreate, because onCreate reads name and every request uses id. The member list loads in each
 * onStart, which covers both the first display and the return from the add-member screen. Rename
 * and delete close the screen on success. Removing a member updates only the adapter.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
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
import com.dallaria.module.profile.adapter.DepartmentMemberAdapter
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * 编辑部门：修改部门名称、删除部门、部门成员（添加、移除）
 */
@Route(path = "/profile/module/department/editor", group = "moduleprofile")
class DepartmentEditorDelegate : KtBaseActivity() {
    // 由 ARouter 注入（orgId、name、id）
    lateinit var orgId: String
    lateinit var name: String
    lateinit var id: String

    /**
     * Each screen creates its own service instance.
     */
    private val profileService: ProfileService = ProfileServiceImpl()

    /**
     * Replaced by a new adapter on every member load.
     */
    private var memberAdapter: DepartmentMemberAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_department_editor)
        initView()
    }

    // 从添加成员页返回时刷新成员列表
    override fun onStart() {
        super.onStart()
        // onStart also runs on first display, so this is where the list first appears.
        initMemberData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back_dep).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // The current name appears only as a hint; the field starts empty, so a new name must be
        // typed before submit.
        findViewById<AppCompatEditText>(R.id.et_dep_name).hint = name
        findViewById<View>(R.id.tv_button_submit).setOnClickListener { setDepName() }
        findViewById<View>(R.id.iv_add_member).setOnClickListener { linkToAddMember() }
        findViewById<View>(R.id.ll_wrap_delete_dep).setOnClickListener { delDepartment() }
    }

    private fun setDepName() {
        val depName = findViewById<AppCompatEditText>(R.id.et_dep_name).text.toString().trim()
        // Blank or spaces-only input stops here, before any request.
        if (depName == "") {
            ToastUtil.showToast("部门名称不能为空")
            return
        }
        profileService.editDepartment(id, depName).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                // The base handler runs first, then the server's message is shown.
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    private fun initMemberData() {
        profileService.departmentUserList(id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null payload leaves any list already shown as it was.
                if (data != null) {
                    // 成员在 records 下
                    val list = moshiJson().adapter<MutableList<DepartmentMemberListBean>>(
                        Types.newParameterizedType(MutableList::class.java, DepartmentMemberListBean::class.java)
                    ).fromJson(JSON.parseObject(data).get("records").toString())
                    // Example: a payload with two objects under records gives an adapter with two
                    // rows.
                    memberAdapter = DepartmentMemberAdapter(R.layout.item_department_member, list)
                    val recyclerView = findViewById<RecyclerView>(R.id.rcl_dep_member_list)
                    recyclerView.adapter = memberAdapter
                    recyclerView.layoutManager = LinearLayoutManager(this@DepartmentEditorDelegate)
                    // Only clicks on child views inside a row lead to removal, not taps on the row
                    // itself.
                    memberAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        removeMember(adapter, view, position)
                    }
                }
            }
        })
    }

    private fun linkToAddMember() {
        // Passes the department and organization ids the member-list page needs to add people
        // here.
        ARouter.getInstance().build("/profile/module/organization/member/list")
            .withString("departmentId", id)
            .withString("orgId", orgId)
            .navigation()
    }

    private fun delDepartment() {
        // The delete request goes out only after the user confirms; cancel does nothing.
        AlertDialog.Builder(this)
            .setMessage("确认删除该部门吗？")
            .setPositiveButton("确定") { _, _ ->
                profileService.delDepartment(id, orgId).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                        finish()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
            }
            .setNegativeButton("取消") { _, _ ->
            }.show()
    }

    private fun removeMember(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Looked up when the child is tapped, before the dialog appears.
        val item = adapter.data[position] as DepartmentMemberListBean
        AlertDialog.Builder(this)
            .setMessage("确认将该成员移出部门吗？")
            .setPositiveButton("确定") { _, _ ->
                profileService.removeMemberDep(id, item.memberId, orgId).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        // Removes the row at the position captured when the dialog opened, without
                        // reloading the list.
                        memberAdapter?.remove(position)
                        ToastUtil.showToast("操作成功")
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
            }
            .setNegativeButton("取消") { _, _ ->
            }.show()
    }
}
