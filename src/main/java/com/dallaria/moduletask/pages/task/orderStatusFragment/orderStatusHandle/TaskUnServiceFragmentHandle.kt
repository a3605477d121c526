/*
 * Loads orders of every category whose status is the unService code into a RecyclerView, ten per
 * page, with pull-to-refresh and load-more. initPage clears the shared paging bean and fetches the
 * first page, then builds a new adapter on success; loadMore fetches the next page and appends it.
 * Both success paths replace `bean` with the PagingBean parsed from the response, so the `current`
 * and `pages` that loadMore checks come from the server. Row clicks and child clicks go to the
 * CallBackListener passed to setListener. bindClick must run after an adapter exists, so it runs
 * at the end of initPage's success path.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskInReceiveFragmentAdapter
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskUnServiceFragmentHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId: Int) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    private val taskService: TaskService = TaskServiceImpl()

    /**
     * Stays null until initPage first succeeds with data; until then the ?. calls in loadMore and
     * bindClick do nothing.
     */
    var mAdapter: TaskInReceiveFragmentAdapter? = null
    /**
     * When no listener has been set, clicks are dropped silently.
     */
    private var listener: CallBackListener?=null
    init {
        // Assigned before the first initPage call from init; both request maps read pageSize from
        // bean.
        this.bean.pageSize = 10
        initPage()
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    interface CallBackListener{
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * initPage makes a new adapter each time, so the handlers are attached again to whichever
     * adapter is current.
     */
    private fun bindClick(){
        this.mAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.click(adapter, view, position)
        }

        this.mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            listener?.childClick(adapter, view, position)
        })
    }

    override fun initPage() {
        //初始化
        clearPageBean()
        // loadMore builds the same four keys; only pageNum differs, taken from bean.current.
        val map = mutableMapOf<String, Any>().apply {
            this["category"] = CatConst.CategoryType.ALL.code
            this["pageNum"] = bean.current
            this["pageSize"] = bean.pageSize
            this["status"] = CatConst.UserOrderStatus.unService.code
        }

        execute(taskService.getOrderList(map), object : BaseStringObserver<String>() {

            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // fastjson fills the paging fields of the response, while Moshi below decodes
                    // the row list.
                    bean = JSON.parseObject(data, PagingBean::class.java)

                    // The payload is parsed a second time as a generic object so the "records"
                    // array can be serialised back to text and given to Moshi as a typed list.
                    val b = JSON.parseObject(data)
                    val adapter: JsonAdapter<List<OrderStatusListBean>> = moshiJson()
                        .adapter(Types.newParameterizedType(MutableList::class.java, OrderStatusListBean::class.java))
                    val d = adapter.fromJson(b["records"].toString())

                    // A fresh adapter replaces the old one on every refresh, which drops any pages
                    // that loadMore appended.
                    this@TaskUnServiceFragmentHandle.mAdapter = TaskInReceiveFragmentAdapter(layoutResId, d)

                    this@TaskUnServiceFragmentHandle.recyclerview.adapter = mAdapter
                    this@TaskUnServiceFragmentHandle.recyclerview.layoutManager =
                        LinearLayoutManager(AppConf.application)
                    // Shows lay_emty_data inside the list when the new adapter has no rows.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                // The refresh is marked finished even when data is null, so the header never stays
                // spinning.
                this@TaskUnServiceFragmentHandle.refresh.finishRefresh(true)
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // No request is made once current reaches pages. For example, current 2 with pages 2 ends
        // loading.
        if (this.bean.current >= this.bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // bean.current is advanced before the map reads it, so pageNum is the advanced value;
        // onErr subtracts one to undo this.
        this.bean.addIndex()
        val map = mutableMapOf<String, Any>().apply {
            this["category"] = CatConst.CategoryType.ALL.code
            this["pageNum"] = bean.current
            this["pageSize"] = bean.pageSize
            this["status"] = CatConst.UserOrderStatus.unService.code
        }

        execute(taskService.getOrderList(map), object : BaseStringObserver<String>() {

            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Replacing bean here is what gives the next loadMore its current and pages
                    // values.
                    bean = JSON.parseObject(data, PagingBean::class.java)

                    val b = JSON.parseObject(data)
                    val adapter: JsonAdapter<List<OrderStatusListBean>> = moshiJson()
                        .adapter(Types.newParameterizedType(MutableList::class.java, OrderStatusListBean::class.java))
                    val d = adapter.fromJson(b["records"].toString())
                    if (d != null) {
                        // The rows are appended to the existing adapter; a null list adds nothing,
                        // but finishLoadMore(true) still runs.
                        mAdapter?.addData(d)
                    }
                }
                refresh.finishLoadMore(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // An error steps the index back so the same page is asked for again.
                bean.current -= 1
                refresh.finishLoadMore(false)
            }
        })
    }
}
