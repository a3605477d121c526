/*
 * Runs the finished-orders list. It matches the cancelled handle except that requests carry the
 * finished status and loadMore restores the exact saved page on failure. Construction fixes the
 * page size and calls initPage. initPage clears paging, requests page data, swaps bean for the
 * server's paging fields and binds a fresh adapter before wiring clicks. loadMore then pages
 * forward from that bean and appends to that adapter, so it needs a prior successful refresh.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle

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
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskInReceiveFragmentAdapter
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

/**
 *    desc   :  已完成
 */
class TaskFinishedFragmentHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId: Int) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * Click receiver set from outside; a null value makes every click a no-op.
     */
    private var listener : CallBackListener? = null

    /**
     * Shared by refresh and load-more requests for this list.
     */
    private val taskService: TaskService = TaskServiceImpl()

    /**
     * 订单列表适配器
     */
    private var mAdapter: TaskInReceiveFragmentAdapter? = null



    /**
     * Takes effect even for an adapter that is already bound, since the listener is looked up at
     * click time.
     */
    fun setListener(listener: CallBackListener){
        this.listener = listener
    }

    /**
     * Sets pageSize before initPage reads it into the first request's map, after clearPageBean has
     * run.
     */
    init {
        bean.apply {
            pageSize = 10
        }
        initPage()
    }


    /**
     * Must follow each adapter rebuild in initPage, since new adapters carry no click listeners;
     * it has no effect while mAdapter is null.
     */
    private fun bindClick(){
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            if (listener != null) {
                listener?.let { listener?.click(adapter,view,position) }
            }
        })
        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            if (listener != null) {
                listener?.let { listener?.childClick(adapter,view,position) }
            }
        })
    }

    /**
     * Each refresh resets paging via clearPageBean, so pageNum goes back to the start rather than
     * to the last page loaded.
     */
    override fun initPage() {
        clearPageBean()
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["category"] = CatConst.CategoryType.ALL.code
        map["pageNum"] = bean.current
        map["pageSize"] = bean.pageSize
        map["status"] = CatConst.UserOrderStatus.finished.code
        taskService.getOrderList(map)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // A null payload keeps the previous bean and rows but still ends the refresh
                    // as a success.
                    if (data != null) {
                        //当前订单列表的分页数据
                        bean = JSON.parseObject(data, PagingBean::class.java)
                        //转换List
                        val aa: JSONObject = JSON.parseObject(data)
                        //设置列表数据
                        val userlist  = moshiJson()
                            .adapter<List<OrderStatusListBean>>(
                                Types.newParameterizedType(List::class.java, OrderStatusListBean::class.java)
                            )
                            .fromJson(aa["records"].toString())
                        // Replacing the adapter discards rows that earlier loadMore calls
                        // appended.
                        mAdapter =  TaskInReceiveFragmentAdapter(layoutResId,userlist)
                        recyclerview.adapter = mAdapter
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        // The empty-data layout appears when the parsed records list is empty.
                        mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }
                    refresh.finishRefresh(true)
                    // Runs regardless of data, rebinding the existing adapter or skipping if none
                    // exists yet.
                    bindClick()
                }
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Failure keeps the previous bean and adapter intact.
                    refresh.finishRefresh(false)
                }
            })
    }

    /**
     * Stops once current reaches the pages value from the last refresh. Otherwise addIndex runs
     * before the map is built, so pageNum carries the advanced counter.
     */
    override fun loadMore() {
        //判数据
        if (bean.current >= bean.pages) {
            // Example: current 5 with pages 5 stops here; the adapter is marked fully loaded and
            // the header gets an unsuccessful load.
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            // Saves current before addIndex so that onErr can restore it exactly, however far
            // addIndex moves it.
            val page = bean.current
            bean.addIndex()
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["category"] = CatConst.CategoryType.ALL.code
            map["pageNum"] = bean.current
            map["pageSize"] = bean.pageSize
            map["status"] = CatConst.UserOrderStatus.finished.code
            // Parses "records" as in initPage but leaves bean alone, so pages keeps the value from
            // the last refresh.
            taskService.getOrderList(map).execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        //转换List
                        val aa: JSONObject = JSON.parseObject(data)
                        //设置列表数据
                        val userlist  = moshiJson()
                            .adapter<List<OrderStatusListBean>>( Types.newParameterizedType(List::class.java, OrderStatusListBean::class.java))
                            .fromJson(aa["records"].toString())

                        // Moshi returns null when "records" is JSON null; nothing is appended in
                        // that case.
                        if (userlist != null) {
                            mAdapter?.addData(userlist)
                        }
                    }
                    // Counted as success even if data was null and no rows were added.
                    refresh.finishLoadMore(true)
                }
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Puts back the saved page, so the next loadMore after a failure sends the
                    // same pageNum.
                    bean.current = page
                    refresh.finishLoadMore(false)
                }
            })
        }
    }


    /**
     *   定义点击回调
     */
    interface CallBackListener {
        /**
         * 声明回调方式1
         * 外部调用该方法即可传递进去自己的回调函数
         */
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

        /**
         * Delivered from the adapter's child-click listener, which covers taps on child views
         * inside a row rather than on the row itself.
         */
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

}
