/*
 * Activity reached through the router path on the class that lists organization notices from
 * getOrgNoticeList. onCreate sets the layout and back button. onStart then loads the data, so the
 * list is fetched again each time the screen becomes visible, and each load installs a fresh
 * adapter. Tapping a child view in a row opens the organization audit list for that notice's id.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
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
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.OrganizationNoticeAdapter
import com.dallaria.modulemember.data.protocal.OrganizationNoticeBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/organization/notice/list")
class OrganizationNoticeDelegate : KtBaseActivity() {

    private val memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_organization_notice)
        initView()
    }

    /**
     * Loading here rather than in onCreate fetches the list again when the user comes back from
     * the audit page.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_notice_back)
            .setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
                // The left button closes this screen; the right button does nothing.
                override fun leftClick() {
                    finish()
                }

                override fun rightClick() {

                }
            })
    }

    private fun initData() {
        // Only onSuccess is overridden, so a failed request gets only the BaseStringObserver
        // default handling, and nothing here changes the list.
        memberService.getOrgNoticeList().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // The response body itself is the JSON array, with no paging wrapper; a null body
                // leaves the list untouched.
                data?.let {
                    // 解析 JSON
                    val res = moshiJson()
                        .adapter<MutableList<OrganizationNoticeBean>>(
                            Types.newParameterizedType(List::class.java, OrganizationNoticeBean::class.java)
                        )
                        .fromJson(it)

                    // 初始化适配器
                    val mAdapter = OrganizationNoticeAdapter(R.layout.item_notice_menu, res)
                    // The RecyclerView is looked up by id on each use, and both lookups find the
                    // same view.
                    findViewById<RecyclerView>(R.id.rcl_organization_list).adapter = mAdapter
                    findViewById<RecyclerView>(R.id.rcl_organization_list).layoutManager =
                        LinearLayoutManager(
                            this@OrganizationNoticeDelegate
                        )
                    // Only child-view clicks are handled here; no item click listener is set.
                    mAdapter.setOnItemChildClickListener { adapter, view, position ->
                        linkToOrganizationList(adapter, view, position)
                    }
                }
            }

        })
    }

    /*************************************** 按钮点击 *********************************************/
    /**
     * 前往组织认证审核列表页
     * @param adapter
     * @param view
     * @param position
     */
    fun linkToOrganizationList(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Position indexes the adapter's data, which was built from the OrganizationNoticeBean
        // list; the id is sent as the "id" string extra.
        val bean = adapter.data[position] as OrganizationNoticeBean
        ARouter
            .getInstance()
            .build("/member/module/organization/audit/list")
            .withString("id", bean.id)
            .navigation()
    }
}
