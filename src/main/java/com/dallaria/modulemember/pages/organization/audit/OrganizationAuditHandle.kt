/*
 * Drives a pull-to-refresh list of organization audit records for one id, on top of the
 * RefreshHeader base, which supplies bean, refresh and recyclerview. Construction sets the page
 * size and calls initPage. initPage fetches the first page, replaces the paging bean with the
 * paging fields the server returns and installs a fresh adapter. loadMore then compares current
 * against pages and appends the next page's rows to that adapter. Both requests parse the response
 * with fastjson and hand its records array to Moshi to build the row list. Item clicks and child
 * clicks are forwarded to an optional CallBackListener.
 */
package com.dallaria.modulemember.pages.organization.audit

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.OrganizationAuditAdapter
import com.dallaria.modulemember.data.protocal.OrganizationAuditListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 *
 *@ClassName: OrganizationAuditHandle
 *@Describe: 组织架构
 */
class OrganizationAuditHandle(refresh:CommonRefreshHeader,
                              recyclerview : RecyclerView,
                              layoutResId: Int,
                              id: String) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * Replaced on every successful initPage. loadMore appends to whichever adapter is current, and
     * adds nothing while it is still null.
     */
    private var mAdapter: OrganizationAuditAdapter?=null
    private val memberService: MemberService = MemberServiceImpl()
    /**
     * Optional, so clicks before setListener are dropped. The click handlers read this field at
     * click time, so a listener set later still takes effect.
     */
    private var listener:CallBackListener?=null
    private var id : String = ""

    init {
        // Only the first request uses this 10. Once initPage succeeds, bean is the object parsed
        // from the response, so later requests send its pageSize.
        bean.pageSize = 10
        // Must be stored before initPage runs, because the request reads this field.
        this.id = id
        initPage()
    }

    fun setListener(listener: CallBackListener){
        this.listener = listener
    }

    private fun bindClick(){
        // Called after each initPage response, so the handlers attach to the adapter just
        // installed; while the adapter is null nothing is bound.
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                listener?.click(adapter,view,i)
            }
        })
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                listener?.childClick(adapter,view,i)
            }
        })
    }

    /**
     * Each successful call builds a new adapter from the first page, dropping any rows that loadMore
     * appended.
     */
    override fun initPage() {
        clearPageBean()
        execute(memberService.getOrganizationAuditList(id,bean.current,bean.pageSize),object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // Overwrites the local paging state with the values the server reports. The
                    // end-of-list check in loadMore depends on the current and pages fields set
                    // here.
                    bean = JSON.parseObject(data,PagingBean::class.java)
                    val jsonObject = JSON.parseObject(data)
                    //将json转成实体对象
                    val type = Types.newParameterizedType(MutableList::class.java, OrganizationAuditListBean::class.java)
                    val mAdapter1 = moshiJson().adapter<List<OrganizationAuditListBean>>(type)
                    // The records value is turned back into JSON text by string templating so
                    // Moshi can map it to a list of OrganizationAuditListBean.
                    val fromJson = mAdapter1.fromJson("${jsonObject["records"]}")
                    mAdapter = OrganizationAuditAdapter(R.layout.item_organization_audit_list,fromJson)
                    recyclerview.adapter = mAdapter
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    mAdapter?.setEmptyView(R.layout.lay_emty_data,recyclerview)
                }
                // The refresh finishes as successful even when data is null; in that case the
                // previous adapter stays in place.
                refresh.finishRefresh(true)
                bindClick()
            }
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Example: with current 3 and pages 3, no request is made, the adapter shows its end state
        // and the load-more gesture finishes as unsuccessful.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            // The request asks for the next page; the page number goes up only once that page arrives.
            execute(memberService.getOrganizationAuditList(id,bean.current + 1,bean.pageSize),object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, msg: String?) {
                    bean.addIndex()
                    data?.let {
                        val jsonObject = JSON.parseObject(data)
                        //将json转成实体对象
                        val type = Types.newParameterizedType(MutableList::class.java, OrganizationAuditListBean::class.java)
                        val mAdapter1 = moshiJson().adapter<List<OrganizationAuditListBean>>(type)
                        val fromJson = mAdapter1.fromJson("${jsonObject["records"]}")
                        // A null parse result adds no rows, but the load still ends as successful
                        // below.
                        fromJson?.let {
                            mAdapter?.addData(it)
                        }

                    }
                    refresh.finishLoadMore(true)

                }
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                    refresh.finishLoadMore(false)
                }
            })

        }
    }
    /**
     * Implemented by the screen that owns this handle. Both methods receive the adapter, the
     * clicked view and the row position exactly as BaseQuickAdapter passes them.
     */
    interface CallBackListener{
        fun click( adapter: BaseQuickAdapter<*, *>,view: View, position: Int)
        fun childClick( adapter: BaseQuickAdapter<*, *>,  view: View,position: Int)
    }

}
