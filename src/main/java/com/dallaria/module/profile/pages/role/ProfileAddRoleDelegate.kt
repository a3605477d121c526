/*
 * Creates a department or organization role from a typed name, then offers to open the permission
 * screen for it. initView labels the screen from departmentId and depName and wires the submit
 * button to submitRole. submitRole posts the name through ProfileService, parses the reply into
 * bean and calls linkToRole. linkToRole asks whether to set permissions, and either answer closes
 * this screen.
 */
package com.dallaria.module.profile.pages.role

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.JsonAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.RolePositionBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_add_role.*

/**
 *
 * 描述  添加角色  （可添加部门角色也可以添加组织角色）
 */

@Route(path = "/profile/module/add/role", group = "moduleprofile")
class ProfileAddRoleDelegate : KtBaseActivity() {

    private val profileService: ProfileService = ProfileServiceImpl()

    // An empty string marks an organization role; any other value must parse as an Int in
    // submitRole.
    lateinit var departmentId: String

    lateinit var organizationId: String

    lateinit var depName: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_add_role)
        initView()
    }

    private fun initView() {
        top_bar_role.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }

        })
        tv_submit_role.setOnClickListener { submitRole() }
        tv_dep_title.text = if (departmentId == "") "当前选择的组织" else "当前选择的部门"
        tv_dep_name.text = depName
    }


    private fun submitRole() {
        val name = et_role_name.text.toString().trim()
        if (name == "") {
            ToastUtil.showToast("角色名不能为空")
            return
        }
        // An empty departmentId is sent as 0, and a non-numeric value makes toInt throw
        // NumberFormatException.
        val depId = if (departmentId == "") 0 else departmentId.toInt()
        profileService.createRolePosition(depId, organizationId, name).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    val adapter: JsonAdapter<RolePositionBean> = moshiJson().adapter(RolePositionBean::class.java)
                    // bean stays null when data is null, and its id is what linkToRole passes on
                    // as positionId.
                    bean = adapter.fromJson(it)
                }
                ToastUtil.showToast("操作成功")
                linkToRole()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }

        })
    }

    private var bean: RolePositionBean? = null
    private fun linkToRole() {
        // Matches the permission screen's rule: "1" gives the organization title and "2" the
        // department one.
        val type = if (departmentId == "") "1" else "2"
        AlertDialog.Builder(this)
                .setMessage("去完善权限？")
                .setPositiveButton("确定"
                ) { dialog, which ->
                    ARouter.getInstance().build("/profile/module/permissions/delegate").withString("type", type).withString("positionId",bean?.id).navigation()
                    // finish runs after navigation is requested, so going back from the permission
                    // screen skips this one.
                    finish()
                }.setNegativeButton("取消"
                ) { dialog, which -> finish() }
                .show()
    }

}
