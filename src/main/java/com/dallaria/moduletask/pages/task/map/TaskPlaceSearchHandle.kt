/*
 * Runs a paged POI keyword search with the AMap search SDK and shows the hits in a RecyclerView
 * through a RefreshHeader subclass. Construction stores the search text and activity, then calls
 * initPage, which fetches page 1 and, on success, builds a fresh TaskPlacePositionAdapter,
 * attaches it and wires its clicks. Each loadMore call advances current and appends the next page
 * to that same adapter until current passes pageSize. The two methods share current, pageSize,
 * datas and adapter; while adapter is still null, loadMore's adapter?. calls do nothing.
 */
package com.dallaria.moduletask.pages.task.map

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.moduletask.adpter.TaskPlacePositionAdapter
import com.dallaria.moduletask.data.protocal.PositionBean

class TaskPlaceSearchHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId: Int, text: String, mActivity: Activity) : RefreshHeader(refresh, recyclerview, layoutResId) {
    private var listener: CallBackListener? = null
    private var poiSearch: PoiSearch? = null
    private var query: PoiSearch.Query? = null
    private var datas: ArrayList<PositionBean> = ArrayList()
    /**
     * Results requested per page, sent as the query's pageSize; the field named pageSize instead
     * holds the page count.
     */
    private val PAGE_NO = 10
    /**
     * One-based number of the last page requested; initPage sends its value as is, loadMore raises
     * it before each request.
     */
    private var current: Int = 1
    // total page count reported by the last search
    private var pageSize: Int = 0
    private var text: String = ""
    private val mActivity: Activity
    private var adapter: TaskPlacePositionAdapter? = null
    /**
     * May be set after construction, because the click lambdas read this field at click time
     * rather than capturing it.
     */
    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Called only after initPage installs a new adapter, so pages appended by loadMore share these
     * handlers. Inside the lambdas, adapter is the callback parameter, not the field, which is why
     * rows are cast to PositionBean.
     */
    private fun bindClick() {
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null) listener?.click(adapter, view, position)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->

            if (listener != null) listener?.childClick(adapter, view, position)
            // Clears the flag on every bean in the adapter before marking the tapped row, so one row is
            // checked at a time across all loaded pages.
            for (bean in adapter.data) {
                (bean as PositionBean).checked = false
            }
            (adapter.data[position] as PositionBean).checked = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Requests page current of text with empty type and city arguments; the result arrives later
     * in onPoiSearched. For any code other than 1000 nothing happens and finishRefresh is not
     * called.
     */
    override fun initPage() {
        query = PoiSearch.Query(text, "", "")
        query?.pageSize = PAGE_NO
        query?.pageNum = current
        poiSearch = PoiSearch(mActivity, query)
        poiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (code == 1000) {
                    if (result != null && result.pois != null) {
                        val pois: ArrayList<PoiItem> = result.pois
                        // Each success starts a new list, so the field holds only this response's
                        // rows; note longitude is passed before latitude.
                        datas = ArrayList()
                        pageSize = result.pageCount
                        for (poiItem in pois) {
                            val title: String = poiItem.title
                            val snippet: String = poiItem.snippet
                            val point: LatLonPoint = poiItem.latLonPoint //获取坐标点。
                            val longitude: Double = point.longitude
                            val latitude: Double = point.latitude
                            val cityName: String = poiItem.cityName
                            val provinceName: String = poiItem.provinceName
                            val adName: String = poiItem.adName
                            datas.add(PositionBean(title, snippet, longitude, latitude, cityName, provinceName, adName))
                        }
                        // Replaces any earlier adapter and layout manager, so a repeated initPage
                        // shows only the new page and drops earlier checked flags.
                        adapter = TaskPlacePositionAdapter(layoutResId, datas)
                        adapter?.loadMoreComplete()
                        refresh.finishRefresh(true)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = adapter
                        bindClick()
                    } else {
                        // Reached on code 1000 with no result or no poi list; only a toast is
                        // shown and the refresh is left unfinished.
                        ToastUtil.showToast("请输入正确的地址")
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {}

        })
        poiSearch?.searchPOIAsyn()
    }

    /**
     * A new Query is built on every call, even when the end check below sends no request.
     */
    override fun loadMore() {
        query = PoiSearch.Query(text, "", "")
        // Raised before the check and even when no request follows, so later calls keep ending
        // load-more. If no search has reported yet, pageSize is 0 and the first call (current 2)
        // ends paging at once.
        current += 1
        // Paging ends once current passes pageSize, the page count; pages count from 1. With
        // pageSize 3, current 4 sends no request.
        if (current > pageSize) {
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            query?.pageSize = PAGE_NO
            query?.pageNum = current
            poiSearch = PoiSearch(mActivity, query)
            poiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, code: Int) {
                    LogUtils.e("============$code")
                    // Unlike initPage, other codes or a missing poi list finish neither load-more
                    // nor refresh and show no toast.
                    if (code == 1000) {
                        if (result != null && result.pois != null) {
                            val pois: ArrayList<PoiItem> = result.pois
                            datas = ArrayList()
                            pageSize = result.pageCount
                            for (poiItem in pois) {
                                val title: String = poiItem.title
                                val snippet: String = poiItem.snippet
                                val point: LatLonPoint = poiItem.latLonPoint //获取坐标点。
                                val longitude: Double = point.longitude
                                val latitude: Double = point.latitude
                                val cityName: String = poiItem.cityName
                                val provinceName: String = poiItem.provinceName
                                val adName: String = poiItem.adName
                                datas.add(PositionBean(title, snippet, longitude, latitude, cityName, provinceName, adName))
                            }
                            // Appends to the adapter's existing rows, so earlier pages keep their
                            // positions and checked flags.
                            adapter?.addData(datas)
                            adapter?.loadMoreComplete()
                            refresh.finishLoadMore(true)
                        }
                    }
                }

                override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

                }

            })
            poiSearch?.searchPOIAsyn()
        }

    }

    /**
     * Both methods receive the BaseQuickAdapter, tapped view and row position as the adapter
     * reported them; childClick runs before the checked flags are reset.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * Runs after the property initializers above, so datas, current and PAGE_NO are set when
     * initPage starts; text and mActivity are assigned first because the query and PoiSearch read
     * them.
     */
    init {
        this.text = text
        this.mActivity = mActivity
        initPage()
    }
}
