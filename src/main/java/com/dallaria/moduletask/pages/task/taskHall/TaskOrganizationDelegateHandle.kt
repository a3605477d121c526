/*
 * Shows a paged list of task organizations fetched from TaskService in a RecyclerView, with
 * pull-to-refresh and load-more. initPage asks for the page named by bean.current and
 * bean.pageSize, replaces bean with the paging info parsed from the reply, and builds a new
 * adapter from the reply's "records" array. loadMore compares the current page with the total
 * pages, moves the index forward, appends the records it gets back and moves the index back if the
 * request fails. Item and child clicks go to an optional CallBackListener, which is read when a
 * click happens, so it can be set after construction.
 */
package com.dallaria.moduletask.pages.task.taskHall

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
import com.dallaria.moduletask.adpter.TaskHallListAdapter
import com.dallaria.moduletask.data.protocal.TaskListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

/**
 * 任务单位 拆分逻辑
 */
class TaskOrganizationDelegateHandle(
    refresh: CommonRefreshHeader, //下拉刷新
    recyclerview: RecyclerView, //加载的列表
    layoutResId: Int//需要加载的view
) :
    RefreshHeader(
        refresh, recyclerview, layoutResId
    ) {

    /**
     * While this is null, item and child clicks are ignored.
     */
    private var listener: CallBackListener? = null

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Stays null until the first successful initPage, so the safe calls in loadMore do nothing
     * before then.
     */
    var mAdapter: TaskHallListAdapter? = null
    private val taskService: TaskService = TaskServiceImpl()


    /**
     * The first request starts in the constructor, before any caller can call setListener.
     */
    init {
        // Set before initPage so the first request asks for 10 rows.
        bean.pageSize = 10
        initPage()
    }


    override fun initPage() {
        execute(taskService.getTaskOrgList(bean.current, bean.pageSize),
            object : BaseStringObserver<String>() {
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishRefresh(false)
                }

                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        val json = JSON.parseObject(it)
                        // The parsed paging info replaces bean, so loadMore uses the server's
                        // current and pages values.
                        bean = JSON.parseObject(it, PagingBean::class.java)
                        // The records array is turned back into a string and read with an explicit
                        // List<TaskListBean> type, because a generic list type cannot be passed as
                        // a plain class.
                        val list: List<TaskListBean>? = moshiJson().adapter<List<TaskListBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                TaskListBean::class.java
                            )
                        ).fromJson(json["records"].toString())
                        // Each refresh builds a new adapter instead of updating the old one, so
                        // pages appended earlier are dropped.
                        mAdapter = TaskHallListAdapter(layoutResId, list)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = mAdapter
                        mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }

                    // The refresh is reported as successful even when data is null.
                    refresh.finishRefresh(true)
                    // Click listeners are attached again on each refresh, because every refresh
                    // replaces the adapter.
                    bindClick()
                }
            })
    }


    override fun loadMore() {
        // With current = 3 and pages = 3 there is nothing left to load, so the list is marked as
        // ended.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            // The index moves forward first so that the request asks for the next page.
            bean.addIndex()
            execute(taskService.getTaskOrgList(bean.current, bean.pageSize),
                object : BaseStringObserver<String>() {
                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        // Undoes the earlier increment, so a retry asks for the same page again.
                        bean.current--
                        refresh.finishLoadMore(false)
                    }

                    override fun onSuccess(data: String?, msg: String?) {
                        data?.let {
                            val json = JSON.parseObject(it)
                            val list: List<TaskListBean>? = moshiJson().adapter<List<TaskListBean>>(
                                Types.newParameterizedType(
                                    List::class.java,
                                    TaskListBean::class.java
                                )
                            ).fromJson(json["records"].toString())

                            // If records is null, nothing is appended, but loading is still marked
                            // complete.
                            list?.let {
                                mAdapter?.addData(it)
                            }
                        }
                        mAdapter?.loadMoreComplete()
                        refresh.finishLoadMore(true)

                    }
                })
        }
    }


    interface CallBackListener {
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * Each click reads the listener field when it happens, so a listener set later is still used.
     */
    private fun bindClick() {
        mAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                if (listener != null) {
                    listener?.click(adapter, view, position)
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (listener != null) {
                    listener?.childClick(adapter, view, position)
                }
            }
        }
    }
}
