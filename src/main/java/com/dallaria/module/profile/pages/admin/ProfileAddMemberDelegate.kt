/*
 * Lets the user pick one member of an organization and make that member an admin. onCreate wires
 * the top bar and submit button, then fetches the member list for orgId and parses the JSON into
 * bean, which backs the list adapter. Taps on row children go to onItemClick, which keeps at most
 * one isSelect flag set across bean. submitAddAdmin reads that flag to find the user id, posts it
 * with orgId and closes the screen on success.
 */
package com.dallaria.module.profile.pages.admin

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.dallaria.module.profile.adapter.ProfileOrganizationMemeberAdapter
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_add_admin.*

@Route(path = "/profile/module/add/member/admin", group = "moduleprofile")
class ProfileAddMemberDelegate : KtBaseActivity() {

    /**
     * 添加成员数据
     * */
    private var bean: List<OrganizationMemberListBean>? = null

    /**
     * 组织id
     *
     * */
    lateinit var orgId: String

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_add_admin)
        initView()
        // initData reads the lateinit orgId, so orgId must already be assigned (the ARouter
        // injector sets it from the "orgId" extra when that extra is present), or the read throws
        // UninitializedPropertyAccessException.
        initData()
    }

    private fun initView() {
        top_bar_back_admin.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
               finish()
            }

            override fun rightClick() {

            }

        })

        tv_submit_add_admin.setOnClickListener { submitAddAdmin() }
    }

    private fun initData() {
       execute(profileService.getOrganizationMemberList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null body leaves bean null and shows no list, so submitAddAdmin finds no
                // selection and only shows a toast.
                if(data!=null){
                    // Generic types are erased at runtime, so Types.newParameterizedType builds
                    // List<OrganizationMemberListBean> to tell Moshi the element class.
                    val moshi= moshiJson().adapter<List<OrganizationMemberListBean>>(Types.newParameterizedType(List::class.java,OrganizationMemberListBean::class.java))
                    bean=moshi.fromJson(data)
                    val adapter = ProfileOrganizationMemeberAdapter(R.layout.item_org_member_list, bean)
                    rcl_member_list.adapter = adapter
                    rcl_member_list.layoutManager = LinearLayoutManager(this@ProfileAddMemberDelegate)
                    // Only clicks on child views inside a row arrive here; the position indexes
                    // adapter.data.
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        onItemClick(
                                adapter,
                                position
                        )
                    }
                }
            }
        })
    }

    fun onItemClick(adapter: BaseQuickAdapter<Any,BaseViewHolder>, position: Int){
        val departmentMemberListBean = adapter.data[position] as OrganizationMemberListBean
        // While bean is null, nothing changes, not even the clicked item.
        bean?.let { list ->
            list.forEach { it.isSelect = false }
            // Because the reset runs first, tapping a row that is already selected flips false to
            // true, so the row stays selected rather than toggling off.
            departmentMemberListBean.isSelect = !departmentMemberListBean.isSelect
            // All rows are redrawn because any of them may have lost its flag.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 提交添加管理员
     * */
    private fun submitAddAdmin() {
        var userId = ""
        // Keeps the id of the last selected item; since at most one is selected, tapping the third
        // row yields that row's id.
        bean?.forEach { if (it.isSelect) userId = it.id }
        // An empty id means nothing is selected.
        if (userId == "") {
            ToastUtil.showToast("请选择管理员")
            return
        }
       // On success the screen closes. On error the server message is shown and the screen stays
       // open for another try.
       execute(profileService.addMemberAdmin(orgId, userId), object : BaseStringObserver<String>() {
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



}
