/*
 * Loads a paged task list into a pull-to-refresh container. It builds query parameters from a
 * NearParamsModel, asks TaskService for one page, and puts the records into a TaskHallListAdapter.
 * initPage resets paging and replaces the adapter with the first page. loadMore advances the page
 * counter and appends to that adapter, so it depends on an earlier successful initPage. Both
 * methods share the paging state in bean, which the first-page response overwrites, and the model
 * set through setModel; item taps go to the registered CallBackListener.
 */
package com.dallaria.moduletask.pages.task.taskHall

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskHallListAdapter
import com.dallaria.moduletask.data.protocal.NearParamsModel
import com.dallaria.moduletask.data.protocal.TaskListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskHallHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {

    companion object {
        /**
         * Sent as the "sort" parameter. As a companion member it is one value shared by every
         * TaskHallHandle, and each request reads it when its parameters are built.
         */
        var sort = 2
    }

    private val taskService: TaskService = TaskServiceImpl()

    /**
     * Null until setListener is called; taps before that reach no one.
     */
    private var listener: CallBackListener? = null

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    init {
        // Page size must be set before the first request; the initPage here only clears, because
        // model is still null.
        bean.pageSize = 10
        initPage()
    }

    private var mAdapter: TaskHallListAdapter? = null

    /**
     * Must run after each adapter is created in initPage, because the listeners belong to that
     * adapter instance.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null) listener!!.click(adapter, view, position)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (listener != null) listener!!.childClick(adapter, view, position)
        }
    }

    private var model: NearParamsModel? = null
    /**
     * Replacing the model restarts the list from the first page with the new filter.
     */
    fun setModel(model: NearParamsModel) {
        this.model = model
        initPage()
    }


    override fun initPage() {
        //清空列表
        clearPageBean()
        // Without a model no request is sent and the list stays cleared.
        if (model == null) return
        //发请求
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["category"] = model?.category
        // Optional filters are added only when present, so absent ones are left out of the request
        // rather than sent as null.
        model?.emergency?.let {
            params["emergency"] = it.toInt()
        }
        model?.labels?.let {
            // joinToString uses its default separator, so labels ["a", "b"] are sent as "a, b".
            params["labels"] = it.joinToString()
        }
        // A city filter sends the area plus the app-wide coordinates. Otherwise the model's radius
        // and coordinates are sent, as loadMore does.
        if (model!!.isCityFilter) {
            // A city filter with no areaId throws here, before any request is sent.
            params["areaId"] = model?.areaId ?: throw NullPointerException()
            params["lat"] = AppConfig.lat
            params["lng"] = AppConfig.longitude
        } else {
            params["km"] = model!!.km
            params["lat"] = model!!.lat
            params["lng"] = model!!.lng
        }
        // current was just reset by clearPageBean, so this always asks for the first page.
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        params["sort"] = sort
        execute(taskService.getTaskList(params), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let { str ->
                    val json: JSONObject = JSON.parseObject(str)
                    // The response's paging fields replace bean, so loadMore compares against the
                    // page count the server reported.
                    bean = JSON.parseObject(str, PagingBean::class.java)
                    val type1 = Types.newParameterizedType(
                        List::class.java,
                        TaskListBean::class.java
                    )
                    val listAdapter = moshiJson().adapter<List<TaskListBean>>(type1)
                    // records is turned back into JSON text and parsed by Moshi, because fastjson
                    // is only used to reach the field.
                    val list = listAdapter.fromJson("${json["records"]}")
                    // Each first-page load builds a new adapter instead of resetting the data of
                    // the old one.
                    mAdapter = TaskHallListAdapter(
                        layoutResId,
                        list
                    )
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    recyclerview.adapter = mAdapter
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                // The refresh is reported as successful even when data is null.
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
        // 判断当前页数
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // The page index moves forward before the request; onErr steps it back so the same page is
        // asked for next time.
        bean.addIndex()

        if (model == null) return
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["category"] = model!!.category
        model!!.emergency?.let {
            params["emergency"] = it.toInt()
        }
        model!!.labels?.let {
            params["labels"] = it.joinToString()
        }
        if (model!!.isCityFilter) {
            // The city branch sends only areaId here, without the app-wide coordinates that
            // initPage adds.
            params["areaId"] = model!!.areaId
        } else {
            params["km"] = model!!.km
            params["lat"] = model!!.lat
            params["lng"] = model!!.lng
        }
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        params["sort"] = sort
        execute(taskService.getTaskList(params), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                val json: JSONObject = JSON.parseObject(data)
                val type1 = Types.newParameterizedType(
                    List::class.java,
                    TaskListBean::class.java
                )
                val listAdapter = moshiJson().adapter<List<TaskListBean>>(type1)
                val list = listAdapter.fromJson("${json["records"]}")
                // Records are appended to the adapter built by initPage; if it does not exist yet,
                // they are dropped.
                list?.let { list1 -> mAdapter?.addData(list1) }
                mAdapter?.loadMoreComplete()
                refresh.finishLoadMore(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                bean.current--
                refresh.finishLoadMore(false)
            }
        })
    }


}
