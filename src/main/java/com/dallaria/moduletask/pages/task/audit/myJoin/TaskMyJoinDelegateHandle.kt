/*
 * Shows the user's joined audit records as a paged list with pull-to-refresh, built on the
 * RefreshHeader base, which supplies refresh, recyclerview, layoutResId and the paging state in
 * bean. Construction sets a page size of 10 and loads the first page at once. initPage() takes the
 * paging fields from the reply, builds a new TaskMyJoinAdapter and then binds clicks to it.
 * loadMore() asks for the next page and appends it to that adapter. Item and child clicks go to
 * the CallBackListener, which can be set after construction because the click lambdas read it only
 * when a click happens.
 */
package com.dallaria.moduletask.pages.task.audit.myJoin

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
import com.dallaria.moduletask.adpter.TaskMyJoinAdapter
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskMyJoinDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * Stays null until setListener() is called, and clicks made before then are dropped.
     */
    private var listener: CallBackListener? = null
    /**
     * Null until the first successful initPage() reply and replaced on each one after that, so the
     * mAdapter calls in loadMore() do nothing before the first load.
     */
    var mAdapter: TaskMyJoinAdapter? = null
    private val taskService: TaskService = TaskServiceImpl()

    /**
     * Holds only the records of the latest initPage() reply. Later pages are passed to the adapter
     * through addData() and are not added here.
     */
    var listBean: MutableList<AuditListBean>? = null

    init {
        // This size applies to the first request only, since each successful reply replaces bean
        // with the paging values parsed from that reply.
        bean.pageSize = 10
        initPage()
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * A new adapter from initPage() has no click listeners, so this must run after mAdapter is
     * replaced.
     */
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
            taskService.getMyJoinList(bean.current, bean.pageSize),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        // The local bean shadows the property, so the qualified name is needed to
                        // store the reply's current and pages, which loadMore() checks.
                        val bean = JSON.parseObject(data, PagingBean::class.java)
                        this@TaskMyJoinDelegateHandle.bean = bean
                        val jsonObject = JSON.parseObject(data)
                        // The records array is turned back into a JSON string and parsed a second
                        // time with Moshi to get a typed list.
                        listBean = moshiJson().adapter<MutableList<AuditListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                AuditListBean::class.java
                            )
                        ).fromJson(
                            jsonObject["records"].toString()
                        )
                        mAdapter = TaskMyJoinAdapter(layoutResId, listBean)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = mAdapter
                        mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }

                    // This runs even when data is null. The refresh then ends as a success, and
                    // bindClick() acts on whatever adapter already exists.
                    refresh.finishRefresh(true)
                    bindClick()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishRefresh(false)
                }
            })
    }

    override fun loadMore() {
        // If a reply gave current 2 and pages 2, no request is made and load-more is marked as
        // ended.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // The object is kept because onSuccess swaps bean for the parsed reply, while onErr must
        // roll current back on the same object that addIndex() moved.
        val pageBean = bean
        val previousCurrent = pageBean.current
        bean.addIndex()
        execute(
            taskService.getMyJoinList(bean.current, bean.pageSize),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        // Here the reply replaces bean, so current and pages come from the server
                        // rather than from the local addIndex().
                        val bean = JSON.parseObject(data, PagingBean::class.java)
                        this@TaskMyJoinDelegateHandle.bean = bean

                        val jsonObject = JSON.parseObject(data)
                        val beans = moshiJson().adapter<MutableList<AuditListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                AuditListBean::class.java
                            )
                        ).fromJson(
                            jsonObject["records"].toString()
                        )
                        mAdapter?.run {
                            // The null check covers a reply whose records do not parse to a list,
                            // so nothing is appended in that case.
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
                    // The old current is restored so that the next loadMore() asks for the same
                    // page again.
                    pageBean.current = previousCurrent
                    refresh.finishLoadMore(true)
                }

            })
    }

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

}
