/*
 * Lists an organization's membership requests and lets the user approve or refuse each one.
 * Building the list is handed to OrganizationAuditHandle, which receives the refresh header view,
 * the RecyclerView, the item layout and the organization id; this activity only supplies the
 * child-click callback. Approving or refusing calls joinOrganization with a true or false flag and
 * the request's audit id. On success it sets the item's status in place and redraws the list
 * instead of fetching it again.
 */
package com.dallaria.modulemember.pages.organization.audit

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.OrganizationAuditListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/organization/audit/list")
class OrganizationAudit : KtBaseActivity() {

    private val memberService: MemberService = MemberServiceImpl()
    private var handle: OrganizationAuditHandle? = null

    /**
     * Must be set before onCreate reaches initData, for example by the injector from the "id"
     * extra; otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var id: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_organization_audit_list)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

    }

    private fun initData() {
        // The handle is created once, in onCreate, so the list is not reloaded when the activity
        // returns to the foreground.
        handle = OrganizationAuditHandle(findViewById(R.id.ref_header_audit_list),findViewById(R.id.rclAuditList),R.layout.item_organization_audit_list,id)
        handle?.setListener(object :OrganizationAuditHandle.CallBackListener{
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only tv_argeen (approve) and tv_refused (refuse) are acted on; any other child
                // view is ignored, and plain item clicks do nothing.
                if (view.id == R.id.tv_argeen){
                    argeenAudit(adapter,view,position)
                }
                if (view.id == R.id.tv_refused){
                    refusedAudit(adapter,view,position)
                }
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    private fun argeenAudit(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // Assumes every adapter item is an OrganizationAuditListBean; any other type would throw a
        // ClassCastException here.
        val bean = adapter.data[position] as OrganizationAuditListBean
        memberService.joinOrganization(true,bean.orgMemberAuditId)
                .execute(object :BaseStringObserver<String>(){
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                        // The item from adapter.data is changed in place (1 after approval, 2
                        // after refusal), so notifyDataSetChanged redraws the row without another
                        // request.
                        bean.status = 1
                        adapter.notifyDataSetChanged()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        // On failure the item's status stays as it was, and the server's message
                        // is shown.
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
    }

    private fun refusedAudit(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        val bean = adapter.data[position] as OrganizationAuditListBean
        memberService.joinOrganization(false,bean.orgMemberAuditId)
                .execute(object :BaseStringObserver<String>(){
                    override fun onSuccess(data: String?, msg: String?) {
                        bean.status = 2
                        adapter.notifyDataSetChanged()
                        ToastUtil.showToast("操作成功")
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
    }
}
