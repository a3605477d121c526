/*
 * Loads a paged list of orders with status unReceive, across all categories, into the given
 * RecyclerView, with pull-to-refresh and load-more handled through the RefreshHeader base. The
 * constructor sets a page size of 10 and calls initPage at once. initPage resets paging, requests
 * the first page, builds a new adapter from the response and then binds item clicks. loadMore
 * appends later pages to that same adapter, using the shared bean for the page index and page
 * count, so it depends on initPage having built mAdapter first. Taps on rows or their child views
 * are passed to the CallBackListener given through setListener.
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

class TaskInReceiveFragementHadle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int,
) :
    RefreshHeader(refresh, recyclerview, layoutResId) {
    /**
     * This is declared above the init block, so it is already assigned when the constructor's
     * initPage call uses it; Kotlin runs property initializers and init blocks in source order.
     */
    private val taskService: TaskService = TaskServiceImpl()

    /**
     * Each successful initPage replaces this with a new instance; loadMore appends to whichever
     * instance is held here and adds nothing while it is null.
     */
    var mAdapter: TaskInReceiveFragmentAdapter? = null
    private var listener: CallBackListener? = null

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * This must run after each new adapter is built, because the handlers attach to one adapter
     * instance; listener is read at tap time, so a listener set after construction still gets
     * clicks.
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
        params["status"] = CatConst.UserOrderStatus.unReceive.code
        taskService.getOrderList(params).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                // The whole response is first read as a PagingBean, replacing bean so that
                // loadMore's later checks use the server's pages and current; the records field is
                // then turned back into a string and parsed separately with Moshi into order
                // beans.
                data?.let { it ->
                    bean = JSON.parseObject(data, PagingBean::class.java)
                    val beans = JSON.parseObject(data)
                    val datas: List<OrderStatusListBean>? =
                        moshiJson().adapter<List<OrderStatusListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java, OrderStatusListBean::class.java
                            )
                        ).fromJson(beans["records"].toString())
                    mAdapter = TaskInReceiveFragmentAdapter(layoutResId, datas)
                    recyclerview.adapter = mAdapter
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                refresh.finishRefresh(true)
                // This runs even when data is null, and then binds whichever adapter was already
                // there.
                bindClick()

            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })


    }

    override fun loadMore() {
        // At or past the last page, report the end and send no request.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // Advancing current before the params are built makes pageNum the page after the last one
        // loaded; the error branch undoes this step.
        bean.addIndex()
        var params = mutableMapOf<String, Any>()
        params["category"] = CatConst.CategoryType.ALL.code
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        params["status"] = CatConst.UserOrderStatus.unReceive.code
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
                    // A null list adds nothing, yet load-more is still finished as successful
                    // below.
                    datas?.let {
                        mAdapter?.addData(datas)
                    }
                }
                refresh.finishLoadMore(true)

            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Stepping current back by one means the failed page is requested again on the
                // next loadMore instead of being skipped.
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
