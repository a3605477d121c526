/*
 * Shows one organization's details, its department list and a member list, all loaded through
 * ProfileService as JSON strings and parsed with Moshi. onStart calls loadData, which sets up the
 * views and starts three requests whose replies may arrive in any order. Pull-to-refresh repeats
 * the same sequence. Tapping a department marks it in listBean and loads that department's users
 * into the shared member RecyclerView. Tapping the organization row clears the marks and loads all
 * members again. selectedDepartmentId records which list that RecyclerView should show, so a reply
 * for a department that is no longer selected is dropped.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.DepartmentMemberListAdapter
import com.dallaria.module.profile.adapter.ProflieDepartMentListAdapter
import com.dallaria.module.profile.adapter.ProflieDepartmentMemberListAdapter
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean
import com.dallaria.module.profile.data.protocal.OrganizationDetailsBean
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_member_managment.*

/**
 * 社区/村委成员管理
 */
@Route(path = "/profile/module/member/management", group = "moduleprofile")
class MemberManagementDelegate : KtBaseActivity() {

    // Set from the "id" intent extra by the Autowired injector. initData and departmentList read
    // it on every loadData, so reading it while unassigned throws
    // UninitializedPropertyAccessException.
    lateinit var id:String
    private var bean: OrganizationDetailsBean? = null
    // Departments from the last departmentList reply, or null before one arrives. Each item's
    // isSelect flag holds the highlight state that resetData and selectDepartmentItem rewrite.
    var listBean:MutableList<ProfileDepartmentListBean>? = null
    private val profileService: ProfileService = ProfileServiceImpl()
    var mAdapter: ProflieDepartMentListAdapter? = null
    // Null while the whole-organization list is shown; otherwise it holds the id of the department
    // whose users were last requested.
    private var selectedDepartmentId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_member_managment)
    }

    // Runs on every onStart, so coming back from a pushed screen reloads all data and sets the
    // listeners again.
    override fun onStart() {
        super.onStart()
        loadData()

    }

    // Views and listeners come first; the three requests after them are independent of each other.
    private fun loadData(){
        initView()
        initData()
        departmentList()
        departmentMemberAllList()
    }

    private fun initView(){
        top_bar_back_member.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
                override fun leftClick() {
                    finish()
                }
                override fun rightClick() {
                    setRightButton()
                }
            })
        top_bar_back_member.setRightSize(this,56,28)

        tv_link_structure.setOnClickListener {
            ARouter.getInstance().build("/profile/module/organization/structure")
                .withString("orgId", id)
                .navigation()
        }
        //下拉刷新
        srf_refresh_header_wrap.setOnRefreshListener {
            // The spinner is cleared as soon as the requests start, not when their replies arrive.
            loadData()
            srf_refresh_header_wrap.isRefreshing = false
        }
    }

    private fun setRightButton(){
        val postcard = ARouter.getInstance()
            .build("/profile/module/organization/management")
        postcard.withString("id", id)
            .navigation()
    }

    private fun initData() {
        profileService.getOrganizationInfo(id)
            .execute(object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // The parsed details are kept in bean so that resetData can restore the
                        // title later.
                        bean = moshiJson().adapter(OrganizationDetailsBean::class.java).fromJson(data)
                        setOrgData(bean)
                    }
                }
            })
    }
    // A null bean gives a null type, which differs from the community code. A failed parse
    // therefore gets the blue styling.
    private fun setOrgData(bean: OrganizationDetailsBean?) {
        top_bar_back_member.setTitle(bean?.name)
        tv_one_name.text = bean?.name
        tv_department_title.text = bean?.name
        // Any type except the community code gets blue with white text; the community type gets
        // yellow with dark text.
        if(bean?.type != CatConst.TissueTypes.community.code){
            tv_link_structure.setBackgroundResource(R.drawable.item_background_basis_blue)
            top_bar_back_member.setRightBackground(R.drawable.item_background_basis_blue)
            tv_link_structure.setTextColor(Color.parseColor("#ffffff"))
            top_bar_back_member.setRightTextColor(Color.parseColor("#ffffff"))
        }else{
            tv_link_structure.setBackgroundResource(R.drawable.item_background_basis_yellow)
            top_bar_back_member.setRightBackground(R.drawable.item_background_basis_yellow)
            tv_link_structure.setTextColor(Color.parseColor("#333333"))
            top_bar_back_member.setRightTextColor(Color.parseColor("#333333"))
        }
        // These two lines give the organization row its selected look, the same look that
        // resetData restores.
        tv_one_name.setTextColor(Color.parseColor("#333333"))
        view_border.setBackgroundResource(R.drawable.item_border_basis_yellow)

        // Registered again on each successful info reply; the new listener replaces the old one.
        ll_wrap_one_department.setOnClickListener {
            resetData()
        }
    }

    //重置部门选中效果
    private fun resetData(){
        // Puts the selection back on the organization row and clears every department's isSelect.
        // departmentMemberAllList then nulls selectedDepartmentId, so any department reply still
        // in flight is ignored.
        tv_one_name.setTextColor(Color.parseColor("#333333"))
        tv_department_title.text = bean?.name
        view_border.setBackgroundResource(R.drawable.item_border_basis_yellow)
        if(listBean != null){
            for(bean in listBean!!){
                bean.isSelect = false
            }
            mAdapter?.replaceData(listBean!!)
        }
        departmentMemberAllList()
    }

    //部门列表
    private fun departmentList(){
        profileService.departmentList(id)
            .execute(object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // Types.newParameterizedType builds MutableList<ProfileDepartmentListBean>
                        // for Moshi, because the element type is lost at runtime.
                        listBean = moshiJson().adapter<MutableList<ProfileDepartmentListBean>>(
                            Types.newParameterizedType(MutableList::class.java,
                                ProfileDepartmentListBean::class.java)
                        ).fromJson(data)
                        // A new adapter is created for each reply, replacing the previous adapter
                        // and its click listener.
                        mAdapter = ProflieDepartMentListAdapter(R.layout.item_member_department_list, listBean)
                        rcl_department!!.adapter = mAdapter
                        rcl_department!!.layoutManager = LinearLayoutManager(this@MemberManagementDelegate)
                        // Only taps on the ll_wrap_department_list child start a selection; other
                        // child view ids fall through the when.
                        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                            when (view.id) {
                                //选中部门
                                R.id.ll_wrap_department_list -> {
                                    selectDepartmentItem(adapter, view, position)
                                }
                            }
                        }
                    }
                }
            })
    }

    //选中部门
    internal fun selectDepartmentItem(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // Dims the organization row and removes its border, so only the tapped department looks
        // selected.
        tv_one_name.setTextColor(Color.parseColor("#999999"))
        view_border.setBackgroundResource(0)
        // The tapped item is read from the adapter's own data by position.
        val bean = adapter.data[position] as ProfileDepartmentListBean
        tv_department_title.text = bean.name
        if(listBean != null){
            for(bean in listBean!!){
                bean.isSelect = false
            }
            // After the loop, the tapped item is the only one with isSelect true. For example,
            // tapping position 2 leaves items 0, 1, 3… false and item 2 true.
            bean.isSelect = true
            adapter?.replaceData(listBean!!)
        }
        // departmentMemberList records this id before its request goes out.
        departmentMemberList(bean.id)
    }
    /*组织机构成员列表展示*/
    private fun departmentMemberAllList(){
        // Clearing the id first makes any department reply that is still pending fail its check.
        selectedDepartmentId = null
        profileService.getOrganizationMemberList(id)
            .execute(object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // This local list shadows the listBean field, so department selection
                        // state is not touched.
                        val listBean = moshiJson().adapter<MutableList<OrganizationMemberListBean>>(
                            Types.newParameterizedType(MutableList::class.java,
                                OrganizationMemberListBean::class.java)
                        ).fromJson(data)

                        // This local adapter also shadows the field, so mAdapter keeps pointing at
                        // the department adapter.
                        val mAdapter = ProflieDepartmentMemberListAdapter(R.layout.item_department_member_list, listBean)
                        rcl_department_member_list!!.adapter = mAdapter
                        rcl_department_member_list!!.layoutManager = LinearLayoutManager(this@MemberManagementDelegate)
                        // No view id filter is applied, so any child click navigates to the
                        // member.
                        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                            //跳转到成员用户
                            linkToMemberUser(adapter,view,position)
                        }
                    }
                }
            })
    }

    /*部门成员列表展示*/
    private fun departmentMemberList(departmentId:String){
        // Picking department A and then B sets this to B, so A's later reply fails the check and
        // does not overwrite B's list.
        selectedDepartmentId = departmentId
        profileService.departmentUserList(departmentId)
            .execute(object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null && selectedDepartmentId == departmentId) {
                        // This reply is an object whose "records" field holds the user array. The
                        // array is serialized back to a string so that Moshi can parse it.
                        val json = JSON.parseObject(data)
                        val listBean = moshiJson().adapter<MutableList<DepartmentMemberListBean>>(
                            Types.newParameterizedType(MutableList::class.java,
                                DepartmentMemberListBean::class.java)
                        ).fromJson((json.get("records").toString()))

                        // Shares rcl_department_member_list with the all-members view; a response
                        // for a department that is no longer selected is ignored.
                        val mAdapter = DepartmentMemberListAdapter(R.layout.item_department_member_list, listBean)
                        rcl_department_member_list!!.adapter = mAdapter
                        rcl_department_member_list!!.layoutManager = LinearLayoutManager(this@MemberManagementDelegate)
                        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                            //跳转到成员用户
                            linkToMemberUserInfo(adapter,view,position)
                        }
                    }
                }
                // Only this request shows failures as a toast; the other requests keep the default
                // onErr.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }

    //跳转到成员用户
    internal fun linkToMemberUser(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // Navigates with the member's id and type "1"; linkToMemberUserInfo does the same, except
        // that it casts to the department member bean.
        val bean = adapter.data[position] as OrganizationMemberListBean
        ARouter.getInstance().build("/profile/module/member/user/info")
            .withString("id", bean.id)
            .withString("type", "1")
            .navigation()
    }

    //跳转到成员用户
    internal fun linkToMemberUserInfo(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        // The cast matches DepartmentMemberListAdapter, which fills the member list while a
        // department is selected.
        val bean = adapter.data[position] as DepartmentMemberListBean
        ARouter.getInstance().build("/profile/module/member/user/info")
            .withString("id", bean.id)
            .withString("type", "1")
            .navigation()
    }
}
