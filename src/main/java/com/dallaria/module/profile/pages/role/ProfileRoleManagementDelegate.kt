/*
 * Shows an organization's departments and roles on one screen, where the role list switches
 * between organization-wide roles and one chosen department's roles. onCreate wires the top bar,
 * the create-role button and pull-to-refresh once, and each onStart calls loadData, which resets
 * the header and starts the detail, department and role requests. Which department is chosen is
 * held only in the isSelect flags of listBean: selectDepartmentItem sets them, resetData clears
 * them, and linkToCreateRole reads them. Tapping a role row opens the role editor with that row's
 * ids.
 */
package com.dallaria.module.profile.pages.role

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProflieDepartMentListAdapter
import com.dallaria.module.profile.adapter.RolePositionListAdapter
import com.dallaria.module.profile.data.protocal.OrganizationDetailsBean
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean
import com.dallaria.module.profile.data.protocal.RolePositionListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * Other code opens this screen through this ARouter path and group, passing the organization id as
 * the "id" extra.
 */
@Route(path = "/profile/module/role/delegate", group = "moduleprofile")
class ProfileRoleManagementDelegate : KtBaseActivity() {


    /**
     * Organization id, filled from the "id" intent extra by the generated injector; being
     * lateinit, any request made before injection throws UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var id: String

    /**
     * Organization details, null until getOrganizationInfo succeeds, so name reads before then
     * give null and the text views show empty.
     */
    private var bean: OrganizationDetailsBean? = null

    /**
     * Department list from initData; it is replaced on every load, so all isSelect flags start
     * false again after each reload.
     */
    private var listBean: List<ProfileDepartmentListBean>? = null

    /**
     * Rebuilt on every successful department load, so nothing should keep a reference to an older
     * instance.
     */
    private var mAdapter: ProflieDepartMentListAdapter? = null

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_role_managment)
        initView()
    }

    /**
     * Loading here rather than in onCreate refreshes the lists each time the screen becomes
     * visible again, such as after returning from the role editor or create screen.
     */
    override fun onStart() {
        super.onStart()
        loadData()
    }

    /**
     * Puts the screen back into organization-wide mode, then starts three separate requests whose
     * callbacks may arrive in any order.
     */
    private fun loadData() {
        // Restores the organization header's active look, which selectDepartmentItem greys to
        // #999999 and strips of its border.
        findViewById<AppCompatTextView>(R.id.tv_departement_name).setTextColor(Color.parseColor("#333333"))
        findViewById<View>(R.id.view_border_role).setBackgroundResource(R.drawable.item_border_basis_yellow)
        // Uses the bean from the previous load, so on the first start this shows nothing until
        // setData fills it.
        findViewById<AppCompatTextView>(R.id.tv_department_title_role).text = bean?.name
        initData()
        init()
        initRoleData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_create_role).setOnClickListener {
            linkToCreateRole()
        }
        // Clears the spinner right after starting the requests, without waiting for their
        // callbacks.
        findViewById<SwipeRefreshLayout>(R.id.srf_refresh__role_header_wrap).setOnRefreshListener {
            loadData()
            findViewById<SwipeRefreshLayout>(R.id.srf_refresh__role_header_wrap).isRefreshing = false
        }
        findViewById<View>(R.id.view_border_role).setBackgroundResource(R.drawable.item_border_basis_yellow)
        findViewById<AppCompatTextView>(R.id.tv_departement_name).setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Fetches organization details and, on success, shows the name and enables the header click.
     */
    private fun init() {
        execute(
            profileService.getOrganizationInfo(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        bean = moshiJson().adapter(OrganizationDetailsBean::class.java).fromJson(data)
                        setData()
                    }
                }
            }
        )
    }

    private fun setData() {
        findViewById<AppCompatTextView>(R.id.tv_departement_name).text = bean?.name

        findViewById<AppCompatTextView>(R.id.tv_department_title_role).text = bean?.name

        // The header becomes clickable only once details have loaded, so before then there is no
        // way back from a department view except a reload.
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_department).setOnClickListener {
            resetData()
        }
    }

    /**
     * Returns from a department's roles to the organization-wide roles, with no department
     * highlighted.
     */
    private fun resetData() {
        findViewById<AppCompatTextView>(R.id.tv_departement_name).setTextColor(Color.parseColor("#333333"))
        findViewById<View>(R.id.view_border_role).setBackgroundResource(R.drawable.item_border_basis_yellow)
        findViewById<AppCompatTextView>(R.id.tv_department_title_role).text = bean?.name
        // Clearing every flag is what makes linkToCreateRole fall back to the organization
        // afterwards.
        listBean?.let { list ->
            list.forEach {
                it.isSelect = false
            }
            mAdapter?.replaceData(list)
        }
        initRoleData()
    }

    /**
     * Fetches the department list, stores it in listBean and binds a fresh adapter to it.
     */
    private fun initData() {
        execute(
            profileService.departmentList(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {

                    data?.run {
                        val type = Types.newParameterizedType(
                            MutableList::class.java,
                            ProfileDepartmentListBean::class.java
                        )
                        listBean = moshiJson().adapter<MutableList<ProfileDepartmentListBean>>(type).fromJson(data)
                        mAdapter =
                            ProflieDepartMentListAdapter(R.layout.item_member_department_list, listBean)
                        findViewById<RecyclerView>(R.id.rcl_department).adapter = mAdapter
                        findViewById<RecyclerView>(R.id.rcl_department).layoutManager =
                            LinearLayoutManager(this@ProfileRoleManagementDelegate)
                        // Only taps on the row's ll_wrap_department_list child select a
                        // department; other child clicks are ignored.
                        mAdapter?.onItemChildClickListener =
                            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                                if (view.id == R.id.ll_wrap_department_list) {
                                    selectDepartmentItem(adapter, view, position)
                                }
                            }
                    }
                }
            }
        )
    }

    /**
     * Switches the role list to one department. Example: tapping the third row clears all flags,
     * sets only the third row's flag, shows its name in the title and loads roles for its id.
     */
    private fun selectDepartmentItem(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        findViewById<AppCompatTextView>(R.id.tv_departement_name).setTextColor(Color.parseColor("#999999"))
        findViewById<View>(R.id.view_border_role).setBackgroundResource(0)
        // The cast assumes the department adapter holds ProfileDepartmentListBean items.
        val bean = adapter.data[position] as ProfileDepartmentListBean
        findViewById<AppCompatTextView>(R.id.tv_department_title_role).text = bean.name
        listBean?.let { list ->
            list.forEach {
                it.isSelect = false
            }
            // Set after the loop so that exactly one department ends up selected.
            bean.isSelect = true
            adapter.replaceData(list)
        }
        initDepRoleData(bean.id)
    }

    /**
     * Loads the organization-wide roles and binds a new adapter each time, replacing any
     * department-specific list.
     */
    private fun initRoleData() {
        execute(
            profileService.getRolePositionList(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.run {
                        val type = Types.newParameterizedType(
                            MutableList::class.java,
                            RolePositionListBean::class.java
                        )
                        val list = moshiJson().adapter<MutableList<RolePositionListBean>>(type).fromJson(data)
                        val mAdapter = RolePositionListAdapter(R.layout.item_role_name_delegate, list)
                        findViewById<RecyclerView>(R.id.rcl_role_member_list).adapter = mAdapter
                        findViewById<RecyclerView>(R.id.rcl_role_member_list).layoutManager =
                            LinearLayoutManager(this@ProfileRoleManagementDelegate)
                        // Unlike the department list, any child click in a role row opens the
                        // editor, because no view id is checked.
                        mAdapter.onItemChildClickListener =
                            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                                linkToEditorRole(adapter, view, position)
                            }
                    }
                }
            }
        )
    }

    /**
     * Same binding as initRoleData, but the request is narrowed by both the department id and the
     * organization id.
     */
    private fun initDepRoleData(depId: String) {
        execute(
            profileService.getRoleDepPositionList(depId, id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        val type = Types.newParameterizedType(
                            MutableList::class.java,
                            RolePositionListBean::class.java
                        )
                        val list = moshiJson().adapter<MutableList<RolePositionListBean>>(type).fromJson(it)
                        val mAdapter = RolePositionListAdapter(R.layout.item_role_name_delegate, list)
                        findViewById<RecyclerView>(R.id.rcl_role_member_list).adapter = mAdapter
                        findViewById<RecyclerView>(R.id.rcl_role_member_list).layoutManager =
                            LinearLayoutManager(this@ProfileRoleManagementDelegate)
                        mAdapter.onItemChildClickListener =
                            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                                linkToEditorRole(adapter, view, position)
                            }
                    }
                }
            }
        )
    }

    /**
     * Opens the role editor with the tapped role's organization id, position name and id.
     */
    private fun linkToEditorRole(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        val bean = adapter.data[position] as RolePositionListBean
        ARouter.getInstance().build("/profile/module/role/position/editor")
            .withString("organizationId", bean.organizationId)
            .withString("positionName", bean.positionName)
            .withString("id", bean.id)
            .navigation()
    }

    /**
     * Opens role creation for either the organization or the chosen department. Example: with no
     * department selected it passes departmentId "" and the organization name; with department
     * "Sales" id "7" selected it passes "7" and "Sales".
     */
    private fun linkToCreateRole() {
        // The selected department, if any, replaces the organization name
        var name = bean?.name
        // An empty string, not null, signals that no department is chosen.
        var departId: String? = ""
        listBean?.forEach {
            if (it.isSelect) {
                departId = it.id
                name = it.name
            }
        }
        ARouter.getInstance().build("/profile/module/add/role")
            .withString("departmentId", departId)
            .withString("organizationId", id)
            .withString("depName", name)
            .navigation()
    }
}
