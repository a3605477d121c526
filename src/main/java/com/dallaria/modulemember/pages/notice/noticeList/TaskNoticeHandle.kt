/*
 * Shows a paged list of notices of type 2 in a RecyclerView and drives it from the RefreshHeader
 * base class's pull-to-refresh and load-more hooks. initPage fetches the first page and reads each
 * response twice: once into the base's PagingBean for the paging counters, and once for its
 * records array, which Moshi parses into NoticeListBean items. It then builds a fresh adapter.
 * loadMore moves the page index forward and appends the next page, and it moves the index back if
 * the request fails. Item and child clicks go to a CallBackListener given through setListener.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.adapter.MemberNoticeDelegateAdapter
import com.dallaria.modulemember.data.protocal.NoticeListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class TaskNoticeHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId:Int): RefreshHeader(refresh,recyclerview,layoutResId){
    /**
     * Notice type sent with every request and passed to the adapter; nothing in this class changes
     * it.
     */
    private var type:Int = 2
    private var mAdapter: MemberNoticeDelegateAdapter ?= null
    private var listener:CallBackListener ?= null
    private val memberService : MemberService = MemberServiceImpl()
    init {
        // Set before initPage because the constructor already sends the first request, and that
        // request reads pageSize.
        bean.pageSize = 10
        initPage()
    }
    interface CallBackListener{
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
    fun setListener(listener: CallBackListener){
        this.listener = listener
    }
    private fun bindClick(){
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            if(listener != null){
                listener?.click(adapter, view, i)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            if(listener != null){
                listener?.childClick(adapter, view, i)
            }
        }
    }
    override fun initPage() {
        // Runs before the request so the first page is requested from the base's reset paging
        // state.
        clearPageBean()
        memberService.getNoticeList(bean.current,bean.pageSize,type).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                data?.also {
                    // Replaces the whole paging object with the server's values, so loadMore later
                    // compares the current and pages values the server reported.
                    bean = JSON.parseObject(data,
                        PagingBean::class.java)
                    val jsonObject: JSONObject = JSON.parseObject(data)
                    //原列表数据
                    val json = jsonObject["records"].toString()
                    //新的数据列表
                    val listType = Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                    val moshiRecords: List<NoticeListBean>? = moshiJson().adapter<List<NoticeListBean>>(listType).fromJson(json)
                    // A new adapter on every refresh drops any pages loaded earlier, so the list
                    // restarts at the first page.
                    mAdapter = MemberNoticeDelegateAdapter(layoutResId,moshiRecords,type)
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    recyclerview.adapter = mAdapter
                }
                // Runs even when data is null, so the refresh spinner always stops after a
                // successful response.
                refresh.finishRefresh(true)
                // Needed after each rebuild because the click lambdas were attached to the
                // previous adapter instance.
                bindClick()
            }
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Example: with pages 3 and current 3, no request is sent and the end-of-list footer
        // shows; with current 2, addIndex runs and page 3 is requested.
        if (bean.current >= bean.pages) {
            refresh.finishLoadMore(false)
            mAdapter?.loadMoreEnd()
            return
        }

        // The index advances before the request, so onErr subtracts 1 and a retry asks for the
        // same page again.
        bean.addIndex()
        memberService.getNoticeList(this.bean.current, this.bean.pageSize,type).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.also {
                    bean = JSON.parseObject(data,
                        PagingBean::class.java)
                    val jsonObject: JSONObject = JSON.parseObject(data)
                    //原列表数据
                    val json = jsonObject["records"].toString()
                    //新的数据列表
                    val listType = Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                    val moshiRecords: List<NoticeListBean>? = moshiJson().adapter<List<NoticeListBean>>(listType).fromJson(json)
                    // A null records list adds nothing, but loading is still marked complete
                    // below.
                    moshiRecords?.also {
                        mAdapter?.addData(it)
                    }
                }
                mAdapter?.loadMoreComplete()
                refresh.finishLoadMore(true)
            }
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                bean.current -= 1
                mAdapter?.loadMoreFail()
                refresh.finishLoadMore(false)
            }
        })
    }
}
