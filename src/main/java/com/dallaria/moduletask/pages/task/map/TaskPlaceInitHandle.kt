/*
 * Fills a RecyclerView with AMap points of interest and lets the user pick one. On construction,
 * initPage searches within 1000 m of AppConfig's coordinates, ten per page, and loadMore fetches
 * later pages and appends them. searchKeyWords replaces the list with up to 200 keyword matches
 * limited to cityName, and cityName is only set from the nearby results, so a keyword search made
 * before they arrive uses an empty city. Each successful first-page or keyword result builds a new
 * TaskPlacePositionAdapter, attaches it, and binds clicks again. The keywordMode, current and
 * pageSize fields decide whether loadMore fetches another page or stops.
 */
package com.dallaria.moduletask.pages.task.map

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.moduletask.adpter.TaskPlacePositionAdapter
import com.dallaria.moduletask.data.protocal.PositionBean

/**
 * 附近的Poi列表
 */
class TaskPlaceInitHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId: Int) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * Holds whichever search was started last; each search method replaces it with a new PoiSearch
     * and its own listener.
     */
    private var nearPoiSearch: PoiSearch? = null

    private var searchLatlonPoint: LatLonPoint? = null

    /**
     * The nearby query, rebuilt on every page request.
     */
    private var nearQuery: PoiSearch.Query? = null

    /**
     * Receives the adapter, view and position exactly as the adapter's item and child click
     * listeners pass them.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * 页码
     */
    private var current = 1

    /**
     * 数量
     */
    private var PAGE_NO = 10

    /**
     * 总页数
     */
    private var pageSize = 0

    /**
     * Poi 列表数据
     */
    private var datas: ArrayList<PositionBean> = ArrayList()

    /**
     * Null until the first successful result, so loadMore's adapter calls do nothing before then.
     * It is replaced on each first-page or keyword result and only appended to by loadMore.
     */
    private var adapter: TaskPlacePositionAdapter? = null

    /**
     * bindClick checks listener when a tap happens, so it can be set before or after results
     * arrive.
     */
    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private var listener:CallBackListener? = null

    /**
     * 城市
     */
    private var cityName:String = ""

    /**
     * Whether the list currently shows keyword results
     */
    private var keywordMode = false

    /**
     * Placed after every property, so their initializers have already run when initPage starts the
     * nearby search.
     */
    init {
        initPage()
    }

    /**
     * Must run after every adapter replacement, because the click listeners belong to the adapter
     * instance.
     */
    private fun bindClick(){
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null){
                listener?.click(adapter,view,position)
            }
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->

            if (listener != null){
                listener?.childClick(adapter,view,position)
            }

            // Clears every row and then marks only the tapped one, so at most one row is checked;
            // tapping position 2 of 5 leaves rows 0, 1, 3 and 4 false and row 2 true.
            datas.forEach {
                it.checked = false
            }
            // Reads the tapped item from the adapter's own list by the position the adapter
            // reports.
            var item: PositionBean = adapter.data[position] as PositionBean
            item.checked = true
            adapter.replaceData(datas)
        }
    }

    /**
     * 查询关键词
     * @param keyWords String
     */
    fun searchKeyWords(keyWords: String) {

        // cityName comes from the last nearby result; until that arrives it is still the empty
        // initial value.
        var query = PoiSearch.Query(keyWords, "", cityName)
        /**限定在当前城市内搜索*/
        query.setCityLimit(true)
        // Keyword search asks for page 0 with 200 rows. Once its result is shown, loadMore ends
        // instead of paging the nearby query.
        query.pageNum = 0
        query.pageSize = 200 //一页只返回200条Poi

        nearPoiSearch = PoiSearch(AppConf.application, query)
        nearPoiSearch?.setOnPoiSearchListener(object :PoiSearch.OnPoiSearchListener{
            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                LogUtils.e("=========")
            }

            override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                // Only result code 1000 is handled; for any other code the list stays as it was
                // and finishRefresh is not called.
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.pois != null) {
                        var poiItems = poiResult.pois

                        // A new list replaces the previous results, and keywordMode makes later
                        // loadMore calls end at once.
                        datas = ArrayList()
                        keywordMode = true
                        pageSize = poiResult.pageCount
                        poiItems.forEach {
                            var title = it.title
                            var snippet = it.snippet
                            var longitude = it.latLonPoint.longitude
                            var latitude = it.latLonPoint.latitude
                            // This local shadows the field, so keyword results never change the
                            // city used for later searches.
                            var cityName = it.cityName
                            var provinceName = it.provinceName
                            var adName = it.adName
                            datas.add(PositionBean(title,snippet,longitude,latitude,cityName,provinceName,adName))
                        }
                        // The old adapter is dropped; bindClick below attaches the click handlers
                        // to this new one.
                        adapter = TaskPlacePositionAdapter(layoutResId, datas)
                        adapter?.loadMoreComplete()
                        refresh.finishRefresh(true)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = adapter

                        bindClick()

                    }
                }
            }

        })
        nearPoiSearch?.searchPOIAsyn()
    }

    override fun initPage() {
        // The keyword is empty; the area comes from the 1000 m bound set below.
        nearQuery = PoiSearch.Query("", "", "")
        nearQuery?.isCityLimit = true
        // Requests page current (initially 1) with PAGE_NO (10) items per page.
        nearQuery?.pageNum = current
        nearQuery?.pageSize = PAGE_NO
        searchLatlonPoint = LatLonPoint(AppConfig.lat, AppConfig.longitude)

        if (searchLatlonPoint != null) {
            nearPoiSearch = PoiSearch(AppConf.application, nearQuery)
            nearPoiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

                }

                override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                    if (rCode == 1000) {
                        if (poiResult != null && poiResult.pois != null) {
                            var poiItems = poiResult.pois

                            datas = ArrayList()
                            keywordMode = false
                            // pageCount becomes the last page that loadMore will request.
                            pageSize = poiResult.pageCount
                            poiItems.forEach {
                                var title = it.title
                                var snippet = it.snippet
                                var longitude = it.latLonPoint.longitude
                                var latitude = it.latLonPoint.latitude
                                // Without var this writes the field, so after the loop cityName
                                // holds the city of the last POI, which searchKeyWords then uses.
                                cityName = it.cityName
                                var provinceName = it.provinceName
                                var adName = it.adName
                                datas.add(
                                    PositionBean(
                                        title,
                                        snippet,
                                        longitude,
                                        latitude,
                                        cityName,
                                        provinceName,
                                        adName
                                    )
                                )
                            }
                            adapter = TaskPlacePositionAdapter(layoutResId, datas)
                            adapter?.loadMoreComplete()
                            refresh.finishRefresh(true)
                            recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                            recyclerview.adapter = adapter

                            bindClick()
                        }
                    }
                }

            })
            // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            nearPoiSearch?.bound = PoiSearch.SearchBound(searchLatlonPoint, 1000, true)
            nearPoiSearch?.searchPOIAsyn()
        }
    }

    /**
     * Called for the next page; it only appends while the list shows nearby results.
     */
    override fun loadMore() {
        if (keywordMode) {
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        nearQuery = PoiSearch.Query("", "", "")
        nearQuery?.isCityLimit = true
        // current is raised before the check and stays raised when paging ends. With pageCount 3,
        // pages 2 and 3 are fetched; on the next call current becomes 4, which is above 3, so
        // loading ends.
        current++
        if (current > pageSize) {
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        nearQuery?.pageNum = current
        nearQuery?.pageSize = PAGE_NO
        searchLatlonPoint = LatLonPoint(AppConfig.lat, AppConfig.longitude)

        if (searchLatlonPoint != null) {
            nearPoiSearch = PoiSearch(AppConf.application, nearQuery)
            nearPoiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

                }

                override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                    if (rCode == 1000) {
                        poiResult?.let {
                            // An empty page returns without calling finishLoadMore or
                            // loadMoreComplete.
                            if (it.pois.isEmpty()) return
                            // 本页新增的数据
                            val newDatas = ArrayList<PositionBean>()
                            it.pois.forEach {
                                var title = it.title
                                var snippet = it.snippet
                                var longitude = it.latLonPoint.longitude
                                var latitude = it.latLonPoint.latitude
                                var cityName = it.cityName
                                var provinceName = it.provinceName
                                var adName = it.adName
                                newDatas.add(
                                    PositionBean(
                                        title,
                                        snippet,
                                        longitude,
                                        latitude,
                                        cityName,
                                        provinceName,
                                        adName
                                    )
                                )
                            }

                            // Appends to the adapter's data so earlier pages stay in the list.
                            adapter?.addData(newDatas)
                            adapter?.loadMoreComplete()

                            // Successful pages end the footer's loading state; failed result codes
                            // leave it loading.
                            refresh.finishLoadMore(true)
                        }
                    }
                }

            })
            // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            nearPoiSearch?.bound = PoiSearch.SearchBound(searchLatlonPoint, 1000, true)
            nearPoiSearch?.searchPOIAsyn()
        }
    }
}
