/*
 * Shows the user's own submitted audit records as a paged list with pull-to-refresh, built on the
 * RefreshHeader base, which supplies refresh, recyclerview, layoutResId and the paging state in
 * bean. Construction sets a page size of 10 and loads the first page at once. initPage() stores
 * the reply's paging fields, builds a new TaskMyReleaseListAdapter and binds clicks to it.
 * loadMore() appends later pages to that adapter without reading paging fields from the reply.
 * Item and child clicks go to the CallBackListener, which the lambdas read only when a click
 * happens.
 */
package com.dallaria.moduletask.pages.task.audit.mySend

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
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskMyReleaseListAdapter
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskMyReleaseDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {

    private var listener: CallBackListener? = null
    /**
     * Null until the first successful initPage() reply and replaced on each one after that. Before
     * then, loadMore() only calls no-ops on it.
     */
    private var mAdapter: TaskMyReleaseListAdapter? = null
    private val taskService: TaskService = TaskServiceImpl()

    init {
        bean.pageSize = 10
        initPage()
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.click(adapter, view, position)
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            listener?.childClick(adapter, view, position)
        }
    }

    override fun initPage() {
        clearPageBean()
        execute(
            taskService.getMyApplyList(bean.current, bean.pageSize),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // This list is local, so the loaded records can be reached only through the
                    // adapter.
                    var listBean: MutableList<AuditListBean>? = null
                    data?.let {
                        val jsonObject = JSON.parseObject(data)
                        val bean = JSON.parseObject(data, PagingBean::class.java)
                        this@TaskMyReleaseDelegateHandle.bean = bean
                        listBean = moshiJson().adapter<MutableList<AuditListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                AuditListBean::class.java
                            )
                        ).fromJson(
                            jsonObject["records"].toString()
                        )
                        // Each successful refresh creates a new adapter, which has no click
                        // listeners until bindClick() runs below.
                        mAdapter = TaskMyReleaseListAdapter(layoutResId, listBean)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = mAdapter
                        mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }

                    refresh.finishRefresh(true)
                    // This is called after finishRefresh() even when data was null, in which case
                    // it rebinds the adapter that already exists.
                    bindClick()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishRefresh(false)
                }
            })
    }

    override fun loadMore() {
        // pages is set only from the initPage() reply, because load-more replies are not parsed
        // into bean. current moves forward only through addIndex() and steps back when a
        // load-more fails. For example, with pages 2, one load-more reaches the end.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // current is moved before the request so that the request asks for the next page.
        bean.addIndex()
        execute(
            taskService.getMyApplyList(bean.current, bean.pageSize),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        // Only records are read from this reply. bean keeps the paging values from
                        // initPage() plus local addIndex() steps.
                        val jsonObject = JSON.parseObject(data)
                        val beans = moshiJson().adapter<MutableList<AuditListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                AuditListBean::class.java
                            )
                        ).fromJson(
                            jsonObject["records"].toString()
                        )
                        // When Moshi yields null for records, nothing is appended, but load-more
                        // is still marked complete below.
                        mAdapter?.run {
                            if (beans != null) {
                                addData(beans)
                            }
                        }
                    }
                    mAdapter?.loadMoreComplete()
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // If addIndex() added one, this decrement makes the next loadMore() request
                    // the same page again. For example, current 2 goes to 3, the request fails,
                    // and current returns to 2.
                    bean.current--
                    refresh.finishLoadMore(true)
                }

            })
    }

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
}
