/*
 * Activity listing an organization's members. onCreate inflates the layout and wires the back and
 * add-member buttons. onStart reloads the member list for orgId each time the screen becomes
 * visible, so coming back from the add-member screen fetches the list again. Each load parses the
 * JSON array into OrganizationMemberListBean items and installs a fresh adapter and layout manager
 * on the RecyclerView. Tapping a registered child view of a member opens the member info route
 * with that member's id; the add button forwards orgId to the add-member route.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.dallaria.module.profile.adapter.ProfileDepMemberMangementAdapter
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/dep/module/member/management", group = "moduleprofile")
class ProfileMemberManagementDelegate : KtBaseActivity() {

    /**
     * Must be assigned before onStart calls initData; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orgId: String

    private val profileService: ProfileService = ProfileServiceImpl()

    /** activity 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.profile_module_member_management)
        initView()
    }

    /**
     * Runs on every start, not only the first, so every return to this screen requests the list
     * again.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    private fun initView() {
        val topBar = findViewById<TopBar>(R.id.top_bar_back)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        val wrapAddMemberBtn = findViewById<LinearLayoutCompat>(R.id.ll_wrap_add_member)
        wrapAddMemberBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                linkToAddMember()
            }
        })
    }

    /**
     *  初始化 机构成员列表
     */
    private fun initData() {
        execute(profileService.getOrganizationMemberList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    val memberList = moshiJson().adapter<List<OrganizationMemberListBean>>(
                        Types.newParameterizedType(List::class.java, OrganizationMemberListBean::class.java))
                        .fromJson(it)
                    // Each load replaces the previous adapter with a new one rather than updating
                    // the existing adapter's data.
                    val adapter = ProfileDepMemberMangementAdapter(R.layout.item_department_member_list, memberList)
                    findViewById<RecyclerView>(R.id.rcl_member_management).adapter = adapter
                    findViewById<RecyclerView>(R.id.rcl_member_management).layoutManager = LinearLayoutManager(this@ProfileMemberManagementDelegate)

                    adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                                      view: View,
                                                      position: Int) {
                            linkToMemberUser(adapter, view, position)
                        }
                    })
                }
            }
        })
    }

    /**
     *  前往查看 人员信息界面
     */
    private fun linkToMemberUser(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast holds because the adapter was built from the parsed OrganizationMemberListBean
        // list.
        val member: OrganizationMemberListBean = adapter.data[position] as OrganizationMemberListBean
        // Passes the member's id as "id" and a fixed "type" of "2" to the info route.
        ARouter.getInstance().build("/profile/module/member/user/info")
            .withString("id", member.id).withString("type", "2").navigation()
    }

    /**
     *  添加成员
     */
    private fun linkToAddMember() {
        val postCard = ARouter.getInstance()
            .build("/profile/module/add/member")
        // AddMemberDelegate's injector reads this "orgId" extra into its own field.
        postCard.withString("orgId", orgId).navigation()
    }

}
