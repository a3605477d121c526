/*
 * Runs paged AMap POI keyword searches and shows the results in a RecyclerView under the refresh
 * header that RefreshHeader manages. The constructor stores the keyword and activity, then calls
 * initPage, which asks for page current with PAGE_NO items and, on success, builds a new
 * TaskPlacePositionAdapter, installs it and binds clicks. loadMore moves current forward and stops
 * once it passes the page count kept from the last result; otherwise it requests that page and
 * appends the rows to the existing adapter. Taps are passed to an optional CallBackListener, and a
 * child tap also moves a single checked flag among the rows.
 */
package com.netease.nim.uikit.business.session.actions

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.LogUtils

/**
 * 描述 任务半径地图选择
 */
class TaskPlaceSearchHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int,
    text: String,
    mActivity: Activity
) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    //poiSearch
    private var poiSearch: PoiSearch? = null
    //查询条件
    private var query: PoiSearch.Query? = null
    //搜索关键字
    private var text = ""
    //当前页数
    private var current = 1
    //总页数
    private var pageSize = 0

    /**
     * Context for every PoiSearch built in initPage and loadMore; it is set in init because the
     * constructor parameter of the same name is not a property.
     */
    private val mActivity: Activity
    //数据
    private var datas: java.util.ArrayList<PositionBean> = java.util.ArrayList()
    //adapter
    private var adapter: TaskPlacePositionAdapter? = null

    /**
     * Lets the host react to row taps and child-view taps; both get the adapter position that
     * BaseQuickAdapter reports.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>, view: View, position: Int)
    }

    /**
     * Stays null until setListener is called; a child tap then still updates the checked flags.
     */
    private var listener: CallBackListener? = null

    fun setListener(listener: CallBackListener)  {
        this.listener = listener
    }

    /**
     * Must run after adapter is assigned, since the calls go through adapter?. and do nothing
     * while it is null; initPage calls it each time it creates a new adapter, so the handlers
     * always sit on the current one.
     */
    private fun bindClick() {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (listener != null) {
                    listener?.click(adapter, view, i)
                }
            }
        })

        adapter?.setOnItemChildClickListener( object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (listener != null) {
                    listener?.childClick(adapter, view, i)
                }
                // Single selection: every flag in the adapter's rows is cleared, then the tapped row is marked.
                // The listener runs first, so it still sees the previous selection.
                for (positionBean in adapter.data) {
                    (positionBean as PositionBean).checked = false
                }

                (adapter.data[i] as PositionBean).checked = true
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 每页条数
     */
    private val PAGE_NO = 10

    /**
     * Property initializers and this block run in declaration order, so PAGE_NO is already 10
     * here; text and mActivity must be set before initPage, because the query and the PoiSearch
     * read them.
     */
    init {
        this.text = text
        this.mActivity = mActivity
        initPage()
    }

    /**
     * Uses current as it stands and does not reset it, so the page requested depends on how far
     * loadMore has advanced.
     */
    override fun initPage() {
        //重新填充数据
        query = PoiSearch.Query(text, "", "")
        //这里指定每页显示位置的数目
        query!!.pageSize = PAGE_NO
        //这里得到当前位于第几页
        query!!.pageNum = current

        //需要一个"context"和已创建的"query"来实例化 PoiSearch对象
        poiSearch = PoiSearch(mActivity, query)
        poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                // 1000 is the AMap search success code. Any other code ends the refresh and shows
                // a message.
                if (code == 1000) { //搜索poi的结果
                    // pageCount from this result caps loadMore: with pageCount 3, later calls
                    // request pages 2 and 3 and then stop.
                    if (result != null && result.pois != null) { //取得第一页的poiItem数据，页数从数字1开始
                        val pois: List<PoiItem> = result.pois
                        //填充数据

                        datas = java.util.ArrayList()
                        //总页数
                        pageSize = result.pageCount

                        for (poi in pois) {
                            val positionBean = PositionBean(
                                poi.title,
                                poi.snippet,
                                poi.getLatLonPoint().longitude,
                                poi.getLatLonPoint().latitude, poi.cityName,
                                poi.provinceName, poi.adName
                            )
                            datas.add(positionBean)
                        }

                        // Each successful search here replaces the adapter with one holding only
                        // this page, so rows appended by loadMore are dropped.
                        adapter = TaskPlacePositionAdapter(layoutResId, datas)
                        //加完数据将加载更多换成完成
                        adapter!!.loadMoreComplete()
                        //刷新完成
                        refresh.finishRefresh(true)
                        // The layout manager takes the application context from AppConf rather
                        // than the activity.
                        val application: Context = AppConf.application
                        recyclerview.layoutManager = LinearLayoutManager(application)
                        recyclerview.adapter = adapter

                        //点击事件
                        bindClick()
                    } else {
                        ToastUtil.showToast("请输入正确的地址")
                    }
                } else {
                    refresh.finishRefresh(false)
                    ToastUtil.showToast("搜索失败")
                }
            }

            // Single-item lookups are not used, so this callback is empty.
            override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {}
        })

        //开始异步搜索
        poiSearch!!.searchPOIAsyn()
    }

    override fun loadMore() {

        //重新填充数据
        query = PoiSearch.Query(text, "", "")
        // Incremented before the check: with pageSize 3 and current 3, current becomes 4, which is
        // greater than 3. Before any result arrives pageSize is 0, so the first call ends loading
        // at once.
        current++
        if (current > pageSize) {
            // No request is sent once the new page index passes pageSize. The list
            // is marked as ended instead.
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        //这里指定每页显示位置的数目
        query!!.pageSize = PAGE_NO
        //这里得到当前位于第几页
        query!!.pageNum = current
        //需要一个"context"和已创建的"query"来实例化 PoiSearch对象
        poiSearch = PoiSearch(mActivity, query)
        poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                // Logs the result code of every load-more response, including successful ones.
                LogUtils.e("============" + code)
                if (code == 1000) { //搜索poi的结果
                    if (result != null && result.pois != null) {
                        val pois: List<PoiItem> = result.pois
                        //填充数据
                        datas = java.util.ArrayList()
                        //总页数
                        pageSize = result.pageCount

                        for (poi in pois) {
                            val positionBean = PositionBean(
                                poi.title,
                                poi.snippet,
                                poi.getLatLonPoint().longitude,
                                poi.getLatLonPoint().latitude, poi.cityName,
                                poi.provinceName, poi.adName
                            )
                            datas.add(positionBean)
                        }

                        // Appends to the adapter built by initPage; datas was just rebuilt, so it
                        // holds only this page's rows.
                        adapter?.addData(datas)
                        //加完数据将加载更多换成完成
                        adapter?.loadMoreComplete()
                        //加载更多完成
                        refresh.finishLoadMore(true)
                    } else {
                        // Undoes the increment so the next loadMore asks for the same page again:
                        // if page 2 fails, current goes back to 1 and the next call requests 2.
                        current--
                        refresh.finishLoadMore(false)
                    }
                } else {
                    // Same rollback for a non-1000 code, so a failed page is requested again on
                    // the next call.
                    current--
                    refresh.finishLoadMore(false)
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {}
        })

        //开始异步搜索
        poiSearch!!.searchPOIAsyn()

    }


}
