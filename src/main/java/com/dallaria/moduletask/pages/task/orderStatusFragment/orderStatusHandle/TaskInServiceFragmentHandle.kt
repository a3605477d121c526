/*
 * Follows the same flow as the unReceive handler but filters to inService orders: it fetches pages
 * from the order list service, shows them through a TaskInReceiveFragmentAdapter and passes row
 * and child taps to a CallBackListener. The constructor fixes pageSize at 10 and immediately runs
 * initPage, which resets paging, loads the first page, swaps in a new adapter and binds clicks.
 * loadMore shares the bean paging state with initPage, advancing it before each request and
 * rolling it back on failure. Its results are appended to the adapter that initPage created.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle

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
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskInReceiveFragmentAdapter
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskInServiceFragmentHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * This must stay declared ahead of the init block, because initializers run in source order
     * and the initPage call made from init uses it.
     */
    private val taskService: TaskService = TaskServiceImpl()
    private var listener: CallBackListener? = null
    /**
     * A successful refresh discards the old instance, so appended pages and click handlers only
     * reach the instance held here at that time.
     */
    var mAdapter: TaskInReceiveFragmentAdapter? =null
    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Handlers belong to one adapter instance, so initPage calls this after every rebuild; the
     * listener itself is looked up only when a tap happens.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.let {
                listener?.click(adapter, view, position)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            listener?.let {
                listener?.childClick(adapter, view, position)
            }
        }
    }

    init {
        bean.pageSize = 10
        initPage()
    }

    override fun initPage() {
        clearPageBean()
        var params = mutableMapOf<String, Any>()
        params["category"] = CatConst.CategoryType.ALL.code
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        params["status"] = CatConst.UserOrderStatus.inService.code
        taskService.getOrderList(params).execute(object : BaseStringObserver<String>() {

            override fun onSuccess(data: String?, msg: String?) {
                // Both parses read the same response string. The first replaces bean wholesale
                // with the server's paging fields, which loadMore compares later. The second pulls
                // out records for Moshi to convert into order beans.
                data?.let {
                    bean = JSON.parseObject(it, PagingBean::class.java)
                    val beans = JSON.parseObject(data)
                    // This local shadows the onSuccess parameter of the same name for the rest of
                    // the block.
                    val data: List<OrderStatusListBean>? =
                        moshiJson().adapter<List<OrderStatusListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                OrderStatusListBean::class.java
                            )
                        ).fromJson(beans["records"].toString())
                    mAdapter = TaskInReceiveFragmentAdapter(layoutResId, data)
                    recyclerview.adapter = mAdapter
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                refresh.finishRefresh(true)
                // This is called outside the null check, so a response with no data binds the
                // previous adapter again, if there is one.
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Once current reaches pages, only end-of-list is signalled and no request is made.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // With pages 4, a call made at current 4 stops at the check above, while a call at current
        // 2 advances current here, so pageNum names the page after the last one loaded.
        bean.addIndex()
        var params = mutableMapOf<String, Any>()
        params["category"] = CatConst.CategoryType.ALL.code
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        params["status"] = CatConst.UserOrderStatus.inService.code
        taskService.getOrderList(params).execute(object : BaseStringObserver<String>() {

            override fun onSuccess(data: String?, msg: String?) {
                data?.let { data ->
                    val beans = JSON.parseObject(data)
                    val datas: List<OrderStatusListBean>? =
                        moshiJson().adapter<List<OrderStatusListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java, OrderStatusListBean::class.java
                            )
                        ).fromJson(beans["records"].toString())
                    // Only a non-null list is appended; load-more still finishes as successful
                    // either way.
                    datas?.let {
                        mAdapter?.addData(datas)
                    }
                }
                refresh.finishLoadMore(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // This undoes the advance made before the request, so the same page is asked for
                // again on the next loadMore.
                bean.current--
                refresh.finishLoadMore(false)
            }
        })
    }

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
}
