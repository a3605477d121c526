/*
 * Lists an organization's members so the user can tick some and add them to a department. onCreate
 * inflates the layout, wires the top bar's back action and the submit button, then requests the
 * member list for orgId. The response string is parsed with Moshi into bean, which feeds the
 * adapter; item child clicks flip isSelect on an entry. submit walks bean and sends the ticked
 * ids, comma-joined, with departmentId and orgId. Both ids are lateinit and must be assigned
 * before they are read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.JsonAdapter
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
import java.lang.reflect.Type

@Route(path = "/profile/module/organization/member/list", group = "moduleprofile")
class OrganizationMemberListDelegate : KtBaseActivity() {

    /**
     * 部门id
     */
    lateinit var departmentId: String

    /**
     * 公司id
     */
    lateinit var orgId: String

    /**
     * 列表数据
     */
    private var bean: List<OrganizationMemberListBean>? = null

    private val profileService: ProfileService = ProfileServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_member_list)

        initView()
        // initData reads orgId at once, so orgId must already be set when onCreate runs.
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {}

            override fun leftClick() {
                finish()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
    }

    private fun initData() {
        // Only onSuccess is overridden; when data is null, no list is shown.
        profileService.getOrganizationMemberList(orgId).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val moshi = moshiJson()
                    // A runtime Type is built because the element type of List is erased, so Moshi
                    // needs it spelled out to create element objects.
                    val listType: Type = Types.newParameterizedType(List::class.java, OrganizationMemberListBean::class.java)
                    val jsonAdapter: JsonAdapter<List<OrganizationMemberListBean>> = moshi.adapter(listType)
                    // If the body is the JSON literal null, bean becomes null; submit then finds
                    // nothing selected and toggling does nothing.
                    bean = jsonAdapter.fromJson(data)

                    //成员适配器
                    val listAdapter = ProfileOrganizationMemeberAdapter(R.layout.item_org_member_list,bean)
                    findViewById<RecyclerView>(R.id.rcl_member_list).adapter = listAdapter
                    // The adapter and layout manager are only attached inside this callback, so
                    // the list stays empty until the request succeeds.
                    findViewById<RecyclerView>(R.id.rcl_member_list).layoutManager = LinearLayoutManager(this@OrganizationMemberListDelegate)
                    //item点击事件
                    listAdapter.setOnItemChildClickListener { adapter, _, position ->
                        onItemClick(adapter, position)
                    }
                }
            }
        })
    }

    /**
     * item点击事件
     */
    fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,position: Int) {
        // The cast assumes every adapter entry is an OrganizationMemberListBean; any other type
        // throws ClassCastException.
        val item = adapter.data[position] as OrganizationMemberListBean
        // The flip is skipped when bean is null; notifyDataSetChanged redraws every row, not just
        // the clicked one.
        bean?.run {
            item.isSelect = !item.isSelect
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 提交
     */
    private fun submit() {
        // Builds the id string with a trailing comma. For example, ticked ids 3 and 7 give "3,7,".
        var userIds = ""
        bean?.forEach {
            if (it.isSelect)
                userIds = userIds + it.id + ","
        }
        // An empty string means nothing was ticked or bean is null, so a toast is shown and no
        // request is sent.
        if (userIds == "") {
            ToastUtil.showToast("请选择成员")
            return
        }
        // Drops the final comma, so "3,7," becomes "3,7".
        userIds = userIds.substring(0, userIds.length - 1)
        // On success the screen shows a toast and closes; on error the base handling runs first,
        // then the server message is shown.
        profileService.addDepMember(departmentId, orgId, userIds).execute(object : BaseStringObserver<String>() {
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
