/*
 * Shows an organization's summary and a menu of management entries, each of which routes to
 * another screen with the organization id. onCreate wires the click handlers, then starts two
 * independent requests: one for the organization details, one for the member's current role.
 * Either response may arrive first. The details fill the name, logo, background and type
 * description. The role decides which menu rows are made visible. It also supplies the flags and
 * member id forwarded to the department list.
 */
package com.dallaria.module.profile.pages.management

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationDetailsBean
import com.dallaria.module.profile.data.protocal.ProfileCurrentRoleBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_organization_managment.*

@Route(path = "/profile/module/organization/management", group = "moduleprofile")
class OrganizationManagementDelegate : KtBaseActivity() {
    // Must be assigned from the "id" extra before onCreate's requests and click handlers read it;
    // otherwise reading it throws.
    lateinit var id: String
    private val profileService: ProfileService = ProfileServiceImpl()
    private var bean: OrganizationDetailsBean? = null
    // Stays null until the role request succeeds; the department-list row does nothing while it is
    // null.
    private var roleBean: ProfileCurrentRoleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_managment)
        // Handlers are attached before the requests start, so each row is already wired when
        // setPermissions later makes it visible.
        initView()
        initData()
        myCurrentRole()
    }

    private fun initView() {
        rl_member_dep_management.setOnClickListener {
            ARouter.getInstance().build("/profile/dep/module/member/management").withString("orgId", id).navigation()

        }
        rl_role_mangament.setOnClickListener {
            ARouter.getInstance().build("/profile/module/role/delegate").withString("id", id).navigation()

        }
        rl_member_dep.setOnClickListener {
            // 部门管理
            roleBean?.let {
                ARouter.getInstance().build("/profile/module/dep/list")
                        .withString("orgId", id)
                        .withString("orgMemberId", it.orgMemberId)
                        .withBoolean("isSupperAdmin", it.isSupperAdmin)
                        .withBoolean("isOwner", it.isOwner)
                        .navigation()
            }

        }
        rl_organization_admin.setOnClickListener {
            ARouter.getInstance().build("/profile/module/admin/delegate").withString("orgId", id).navigation()
        }
        iv_go_back.setOnClickListener { finish() }
        rl_org_info.setOnClickListener {
            ARouter.getInstance().build("/profile/module/organization/info").withString("orgId", id).navigation()

        }
    }

    private fun initData() {
        profileService.getOrganizationInfo(id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    bean = moshiJson().adapter(OrganizationDetailsBean::class.java).fromJson(data)
                    setData()
                }
            }
        })
    }

    // Reads the details stored by initData. The background is yellow only for the community type,
    // otherwise blue.
    private fun setData() {
        tv_organization_name.text = bean?.name
        GlideApp.with(this).load(bean?.logo).centerCrop().into(riv_organization_logo)
        if (bean?.type == CatConst.TissueTypes.community.code) {
            view_background.setBackgroundResource(R.mipmap.member_bg_yellow)
        } else {
            view_background.setBackgroundResource(R.mipmap.member_bg_blue)
        }
        // Maps the type code to its message. For example, type equal to club.code shows club.msg.
        // Any code not listed here falls through to the company message.
        tv_organization_desc.text = when (bean?.type) {
            CatConst.TissueTypes.communite.code -> {
                CatConst.TissueTypes.communite.msg
            }
            CatConst.TissueTypes.community.code -> {
                CatConst.TissueTypes.community.msg
            }
            CatConst.TissueTypes.club.code -> {
                CatConst.TissueTypes.club.msg
            }
            CatConst.TissueTypes.commerce.code -> {
                CatConst.TissueTypes.commerce.msg

            }
            CatConst.TissueTypes.association.code -> {
                CatConst.TissueTypes.association.msg
            }
            else -> {
                CatConst.TissueTypes.company.msg
            }
        }
    }

    private fun myCurrentRole() {
        // Runs in parallel with initData; it does not wait for or depend on the organization
        // details.
        profileService.myCurrentRole(id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    roleBean = moshiJson().adapter(ProfileCurrentRoleBean::class.java).fromJson(data)
                    setPermissions(roleBean)
                }
            }
        })
    }

    // Only ever sets rows to VISIBLE and never hides any, so rows matched by no flag keep their
    // layout visibility. The flags add up. For example, isDepAdmin alone shows only the department
    // row. Owner shows everything super admin does plus the admin row. The info row needs
    // hasEditOrg, owner or super admin.
    private fun setPermissions(it: ProfileCurrentRoleBean?) {
        it?.let {
            if (it.isSupperAdmin) {
                rl_member_dep_management.visibility = View.VISIBLE
                rl_member_dep.visibility = View.VISIBLE
                rl_role_mangament.visibility = View.VISIBLE
            }
            if (it.isOwner) {
                rl_member_dep_management.visibility = View.VISIBLE
                rl_member_dep.visibility = View.VISIBLE
                rl_role_mangament.visibility = View.VISIBLE
                rl_organization_admin.visibility = View.VISIBLE

            }
            if (it.isDepAdmin) {
                rl_member_dep.visibility = View.VISIBLE
            }
            if (it.hasEditOrg || it.isOwner || it.isSupperAdmin) {
                rl_org_info.visibility = View.VISIBLE
            }
        }

    }
}
