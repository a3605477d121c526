/*
 * Edits one role or position of an organization: the screen shows the role's current name as a
 * hint and lists its members. From it the user can rename or delete the role, remove members, or
 * open the member-adding and permission-editing screens. Every server call goes through
 * ProfileService and reports back through a BaseStringObserver, and a successful rename or role
 * deletion closes the screen. The member list is fetched in onStart, so it is rebuilt each time
 * the screen returns to the foreground, for instance after the add-member screen closes. The three
 * route fields must be set before onCreate reaches initView.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.dallaria.module.profile.adapter.DepartmentMemberAdapter
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

import kotlinx.android.synthetic.main.profile_module_role_position_editor.*

@Route(path = "/profile/module/role/position/editor", group = "moduleprofile")
class RolePositionEditorDelegate : KtBaseActivity() {
    // Route extras, assigned by the injector class below; because they are lateinit, reading any
    // of them before it is assigned throws.
    lateinit var organizationId: String
    lateinit var positionName: String
    lateinit var id: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_role_position_editor)
        initView()
    }

    // Replaced, together with roleAdapter, on every successful list load.
    private var roleBean: MutableList<DepartmentMemberListBean>? = null

    private var roleAdapter: DepartmentMemberAdapter? = null

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onStart() {
        super.onStart()
        initRoleMemberData()
    }

    private fun initView() {
        top_bar_back_role.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // Shows the current name only as a hint, so this line does not fill the field's text.
        et_role_name.hint = positionName
        tv_button_role_success.setOnClickListener {
            finish()
        }
        iv_add_member.setOnClickListener {
            linkToAddMember()
        }
        ll_wrap_delete_role.setOnClickListener {
            delRolePosition()
        }
        ll_wrap_editor_permissions.setOnClickListener {
            linkToEditorPerimissions()
        }
        tv_button_submit.setOnClickListener {
            setRoleName()
        }
    }

    private fun linkToEditorPerimissions() {
        ARouter.getInstance().build("/profile/module/editor/permissions")
            .withString("id", id)
            .withString("organizationId", organizationId)
            .navigation()
    }

    // Trims the input first, so "  Sales " is sent as "Sales", and a field holding only spaces
    // counts as empty and stops with a toast before any request is made.
    private fun setRoleName() {
        val roleName = et_role_name.text.toString().trim()
        if (roleName == "") {
            ToastUtil.showToast("角色名不能为空")
            return
        }
        // Sends the role id, the new name and the organization id. The screen closes only after
        // the server confirms, while an error keeps it open and toasts the server's message.
        val param = LinkedHashMap<String, Any>()
        param["id"] = id
        param["positionName"] = roleName
        param["organizationId"] = organizationId
        profileService.editorRolePosition(param).execute(
            object : BaseStringObserver<String>() {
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

    // Parses the response as a JSON array of DepartmentMemberListBean and builds a fresh adapter
    // and layout manager on each call. A null body leaves the previous list in place, and errors
    // go to BaseStringObserver's default handling because onErr is not overridden here.
    private fun initRoleMemberData() {
        profileService.orgRoleList(organizationId, id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    roleBean = moshiJson().adapter<MutableList<DepartmentMemberListBean>>(Types.newParameterizedType(List::class.java, DepartmentMemberListBean::class.java)).fromJson(data)
                    roleAdapter = DepartmentMemberAdapter(R.layout.item_department_member, roleBean)
                    rcl_role_member_list.adapter = roleAdapter
                    rcl_role_member_list.layoutManager = LinearLayoutManager(this@RolePositionEditorDelegate)
                    // Taps on child views inside a row, not taps on the row itself, start member
                    // removal.
                    roleAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        delRolePositionMember(adapter, view, position)
                    }
                }
            }

        })
    }

    private fun linkToAddMember() {
        ARouter.getInstance().build("/profile/module/role/position/member")
            .withString("organizationId", organizationId)
            .withString("id", id)
            .navigation()
    }

    // Asks for confirmation first, and Cancel does nothing. On success the screen closes, since
    // the role it edits no longer exists.
    private fun delRolePosition() {
        AlertDialog.Builder(this)
            .setMessage("确认删除该角色/职位吗？")
            .setPositiveButton("确定") { _, _ ->
                profileService.delRolePosition(id, organizationId).execute(object : BaseStringObserver<String>() {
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

    private fun delRolePositionMember(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Captures the member when the dialog opens, so the request uses that member's id even if
        // the list changes before the user confirms.
        var adapterItem: DepartmentMemberListBean = adapter.data[position] as DepartmentMemberListBean
        AlertDialog.Builder(this)
            .setMessage("确认删除该成员吗？")
            .setPositiveButton("确定") { _, _ ->
                profileService.removeRolePositionMember(organizationId, adapterItem.id, id).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        // Drops the member's row locally instead of reloading the whole
                        // list.
                        val index = roleAdapter?.data?.indexOfFirst { (it as? DepartmentMemberListBean)?.id == adapterItem.id } ?: -1
                        if (index >= 0) roleAdapter?.remove(index)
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
