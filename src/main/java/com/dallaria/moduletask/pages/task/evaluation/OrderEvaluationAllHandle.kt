/*
 * Loads a task's order comments page by page into a RecyclerView under a pull-to-refresh header.
 * initPage requests page bean.current, replaces bean with the paging fields parsed from the
 * response, rebuilds the adapter from its "records" array and rebinds click forwarding. loadMore
 * requests bean.current + 1 only while current is below pages, appends the records and moves the
 * page counter on. Both paths end by telling the refresh header whether the load succeeded.
 */
package com.dallaria.moduletask.pages.task.evaluation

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
import com.dallaria.moduletask.adpter.OrderCommentListAdapter
import com.dallaria.moduletask.data.protocal.OrderCommentListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class OrderEvaluationAllHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int,
    taskId:String,
):RefreshHeader(refresh,recyclerview,layoutResId) {
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
    private var listener: CallBackListener? = null
    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private var mAdapter: OrderCommentListAdapter? = null

    private val taskService: TaskService= TaskServiceImpl()
    private var taskId=""
    init {
        // The constructor parameter shadows the property here, so this. is needed to store it.
        this.taskId = taskId
        // This only shapes the first request; on success bean is replaced by the parsed response,
        // so later requests send whatever pageSize the server returned.
        bean.pageSize = 10
        initPage()
    }
    /**
     * Runs after each successful initPage because each run creates a new adapter; the listener is
     * checked at click time, so it may be set after loading starts.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener{ adapter, view, position ->
            if (listener != null) {
                listener!!.click(adapter, view, position)
            }
        }
        mAdapter?.setOnItemChildClickListener{ adapter, view, position ->
            if (listener != null) {
                listener!!.childClick(adapter, view, position)
            }
        }
    }
    override fun initPage() {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["pageNum"] = bean.current
        map["pageSize"] = bean.pageSize
        map["taskId"] = taskId
        val call = taskService.getOrderCommentList(map)
        call.execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, rspMsg: String?) {
                if(data != null){
                    val jsonObject=JSON.parseObject(data)
                    // Replacing bean takes current, pages and pageSize from the response's
                    // top-level fields, and later loadMore calls rely on them.
                    bean= com.alibaba.fastjson.JSON.parseObject(data, PagingBean::class.java)
                    val listStr=  jsonObject["records"]
                    val resultType = Types.newParameterizedType(List::class.java, OrderCommentListBean::class.java)
                    val jsonAdapter = moshiJson().adapter<List<OrderCommentListBean>>(resultType)
                    // The records value is turned back into JSON text by string templating and
                    // parsed again with Moshi as List<OrderCommentListBean>.
                    val list = jsonAdapter.fromJson("$listStr")
                    mAdapter= OrderCommentListAdapter(R.layout.item_order_comment_list,list)
                    recyclerview.adapter=mAdapter
                    recyclerview.layoutManager= LinearLayoutManager(AppConf.application)
                    // The empty layout appears when the first page has no records.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                // The header is told the refresh succeeded even when data is null.
                refresh.finishRefresh(true)
                bindClick()
            }

            override fun onErr(code: Int?, msg: String?) {
                super.onErr(code, msg)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // For example, current 3 and pages 3 stops paging, while current 2 and pages 3 requests
        // page 3.
        if(bean.current>=bean.pages){// 当前页码=最大页数
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        }else{
            // The request asks for the next page, and the page number is advanced once it succeeds.
            val map: MutableMap<String, Any> = mutableMapOf()
            map["pageNum"] = bean.current + 1
            map["pageSize"] = bean.pageSize
            map["taskId"] = taskId
            val call = taskService.getOrderCommentList(map)
            call.execute(object : BaseStringObserver<String>(){
                override fun onSuccess(data: String?, rspMsg: String?) {
                    // The counter moves on for every successful response, including one with null
                    // data, before anything is appended.
                    bean.addIndex()
                    if(data != null) {
                        val jsonObject = JSON.parseObject(data)
                        val listStr = jsonObject["records"]
                        val resultType = Types.newParameterizedType(List::class.java, OrderCommentListBean::class.java)
                        val jsonAdapter = moshiJson().adapter<List<OrderCommentListBean>>(resultType)
                        val list = jsonAdapter.fromJson("$listStr")
                        // A null list appends nothing, but loadMoreComplete is still called so the
                        // adapter can load again.
                        if(list!==null){
                            mAdapter?.addData(list)
                        }
                        mAdapter?.loadMoreComplete()
                    }
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, msg: String?) {
                    super.onErr(code, msg)
                    // On error the counter is not advanced, so the next loadMore asks for the same
                    // page again.
                    refresh.finishLoadMore(false)
                }
            })
        }
    }
}
