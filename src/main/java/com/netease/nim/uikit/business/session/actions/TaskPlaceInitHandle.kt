/*
 * Shows places near the stored coordinates in a RecyclerView using AMap POI search, pages through
 * them on load-more, and can swap them for a keyword search. initPage runs from init, so the first
 * bounded search starts during construction. Each successful search builds a new
 * TaskPlacePositionAdapter over datas, attaches it and calls bindClick. loadMore appends later
 * nearby pages to that adapter, while keyWordMode, set by searchKeyWords, blocks paging. The
 * callbacks share current, pageSize, datas and cityName.
 */
package com.netease.nim.uikit.business.session.actions

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.utils.LogUtils

class TaskPlaceInitHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    /**
     * Page number of the nearby search. It starts at 1 and loadMore raises it before each request.
     * When that request fails or returns nothing, it is lowered again, so the next call asks for
     * the same page.
     */
    private var current = 1 // 当前页面
    private var PAGE_NO = 10 // 每页条目数
    private var adapter: TaskPlacePositionAdapter? = null

    private var datas = mutableListOf<PositionBean>()
    /**
     * Page count from the latest successful initPage or searchKeyWords result, starting at 0.
     * loadMore stops once current goes past it.
     */
    private var pageSize = 0
    private var nearQuery: PoiSearch.Query? = null
    private var nearPoiSearch: PoiSearch? = null

    /**
     * City of the last POI in the latest nearby result. searchKeyWords uses it as the query city
     * with the city limit on, so keyword search depends on initPage having finished at least once.
     */
    private var cityName = ""
    private var searchLatlonPoint: LatLonPoint? = null

    private var listener: CallBackListener? = null

    /**
     * True after a keyword search is shown and false after a nearby search. While it is true,
     * loadMore ends paging without sending a request.
     */
    private var keyWordMode = false

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Starts the first nearby search before any listener can be set. The listener is only read
     * when a click arrives, so setting it afterwards still works.
     */
    init {
        initPage()
    }

    /**
     * Must run after every new adapter is created, because each successful search builds a fresh
     * adapter that has no listeners yet.
     */
    private fun bindClick() {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                position: Int
            ) {
                listener?.let {
                    it.click(adapter!!, view, position)

                }
            }
        })

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                position: Int
            ) {
                listener?.let {
                    it.childClick(adapter!!, view, position)
                }
                // 刷新 选择位置列表
                datas.forEach { it.checked = false }
                // Keeps exactly one entry checked: every entry in datas is cleared first, then the
                // tapped one is set, and replaceData redraws the list. The adapter was created
                // over datas.
                val about = adapter!!.data[position] as PositionBean
                about.checked = true
                adapter?.replaceData(datas)
            }
        })
    }

    /**
     * 关键字搜索
     * @param keyWords String
     */
    fun searchKeyWords(keyWords: String) {
        // Keyword query with an empty type, limited to cityName. It asks for page 0 with up to 200
        // results in a single request, which is why loadMore does nothing in keyword mode.
        val query = PoiSearch.Query(keyWords, "", cityName)
        query.setCityLimit(true)
        query.pageNum = 0
        query.pageSize = 2 * 100

        nearPoiSearch = PoiSearch(AppConf.application, query)

        nearPoiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Only code 1000 is handled. Any other code, or a null result or POI list, leaves
                // the current list and refresh state as they were.
                if (rCode == 1000) {
                    result?.let {
                        val pois = result.pois
                        if (pois != null) {
                            // datas gets a new list rather than clearing the old one, so the
                            // previous adapter keeps its own list while the new adapter is built
                            // over this one.
                            datas = ArrayList()
                            pageSize = result.pageCount
                            for (poi in pois) {
                                val poi_name = poi.title
                                val poi_address = poi.snippet
                                val point = poi.latLonPoint
                                val poi_lng = point.longitude
                                val poi_lat = point.latitude
                                val poi_city_name = poi.cityName
                                val poi_province = poi.provinceName
                                val poi_area = poi.adName
                                val bean = PositionBean(
                                    poi_name,
                                    poi_address, poi_lng, poi_lat,
                                    poi_city_name, poi_province, poi_area
                                )
                                datas.add(bean)
                            }

                            // Each success attaches a new adapter and layout manager instead of
                            // updating the old adapter, then reattaches click handling.
                            adapter = TaskPlacePositionAdapter(layoutResId, datas)
                            adapter?.loadMoreComplete()
                            refresh.finishRefresh(true)
                            recyclerview.layoutManager =
                                androidx.recyclerview.widget.LinearLayoutManager(AppConf.application)
                            recyclerview.adapter = adapter
                            bindClick()
                            keyWordMode = true
                        }
                    }
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                LogUtils.e("=========")
            }
        })
        if (nearPoiSearch != null) {
            nearPoiSearch!!.searchPOIAsyn()
        }
    }

    /**
     * Requests page current, with PAGE_NO (10) entries per page, of POIs with no keyword. The
     * search is bounded to a radius of 1000 around AppConfig.lat and AppConfig.longitude.
     */
    override fun initPage() {
        nearQuery = PoiSearch.Query("", "", "")
        nearQuery?.setCityLimit(true)
        nearQuery?.pageNum = current
        nearQuery?.pageSize = PAGE_NO
        searchLatlonPoint = LatLonPoint(AppConfig.lat, AppConfig.longitude)
        if (searchLatlonPoint != null) {
            nearPoiSearch =
                PoiSearch(AppConf.application, nearQuery)
            nearPoiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    if (rCode == 1000) {
                        result?.let {
                            val pois = result.pois
                            if (pois != null) {
                                datas = ArrayList()
                                pageSize = result.pageCount
                                for (poi in pois) {
                                    val poi_name = poi.title
                                    val poi_address = poi.snippet
                                    val point = poi.latLonPoint
                                    val poi_lng = point.longitude
                                    val poi_lat = point.latitude
                                    // cityName is overwritten for each POI, so after the loop it
                                    // holds the last entry's city.
                                    cityName = poi.cityName
                                    val poi_province = poi.provinceName
                                    val poi_area = poi.adName
                                    val bean = PositionBean(
                                        poi_name, poi_address, poi_lng,
                                        poi_lat, cityName, poi_province, poi_area
                                    )
                                    datas.add(bean)
                                }

                                adapter = TaskPlacePositionAdapter(layoutResId, datas)
                                adapter?.loadMoreComplete()
                                refresh.finishRefresh(true)
                                recyclerview.layoutManager =
                                    androidx.recyclerview.widget.LinearLayoutManager(AppConf.application)
                                recyclerview.adapter = adapter
                                bindClick()
                                keyWordMode = false
                            }
                        }
                    } else {
                        // A failed nearby search ends the refresh as unsuccessful and keeps the
                        // old list.
                        refresh.finishRefresh(false)
                    }
                }

                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
            })
            nearPoiSearch!!.setBound(
                PoiSearch.SearchBound(
                    searchLatlonPoint,
                    1000,
                    true
                )
            )

            nearPoiSearch!!.searchPOIAsyn()
        }
    }

    /**
     * Appends the next nearby page. The query is rebuilt on each call because each call needs its
     * own page number.
     */
    override fun loadMore() {
        if (keyWordMode) {
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        nearQuery = PoiSearch.Query("", "", "")
        nearQuery?.setCityLimit(true)
        // current is incremented before the check, so the end test uses the page about to be
        // requested. The first call compares page 2 with pageSize, the number of result pages.
        current++

        if (current > pageSize) {
            // Example: if the first result reported pageSize 3, the second and third calls request
            // pages 2 and 3. The fourth call finds current 4 > 3 and stops without a request.
            adapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return

        }

        nearQuery?.pageNum = current
        nearQuery?.pageSize = PAGE_NO
        searchLatlonPoint = LatLonPoint(AppConfig.lat, AppConfig.longitude)
        if (searchLatlonPoint != null) {
            nearPoiSearch =
                PoiSearch(AppConf.application, nearQuery)
            nearPoiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    if (rCode == 1000) {
                        result?.let {
                            val pois = result.pois
                            // An empty page means nothing is left to load: current is stepped back
                            // and loading is marked as ended.
                            if (pois.isNotEmpty()) {
                                // 适配器与 datas 共用同一列表，只追加本页结果
                                val newDatas = ArrayList<PositionBean>()
                                for (poi in result.pois) {
                                    val poi_name = poi.title
                                    val poi_address = poi.snippet
                                    val point = poi.latLonPoint
                                    val poi_lng = point.longitude
                                    val poi_lat = point.latitude
                                    val poi_city_name = poi.cityName
                                    val poi_province = poi.provinceName
                                    val poi_area = poi.adName
                                    val bean = PositionBean(
                                        poi_name, poi_address, poi_lng,
                                        poi_lat, poi_city_name, poi_province, poi_area
                                    )
                                    newDatas.add(bean)
                                }

                                // Only the new page is appended, so earlier entries and the
                                // checked mark stay in place. pageSize is not updated from this
                                // result.
                                adapter?.addData(newDatas)
                                adapter?.loadMoreComplete()
                                refresh.finishLoadMore(true)
                            } else {
                                current--
                                adapter?.loadMoreEnd()
                                refresh.finishLoadMore(false)
                            }
                        }
                    } else {
                        // On any code other than 1000, the page number is rolled back and the
                        // adapter shows a load failure, so the next loadMore retries the same
                        // page.
                        current--
                        adapter?.loadMoreFail()
                        refresh.finishLoadMore(false)
                    }
                }

                override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
            })
            nearPoiSearch!!.setBound(
                PoiSearch.SearchBound(
                    searchLatlonPoint,
                    1000,
                    true
                )
            )
            nearPoiSearch!!.searchPOIAsyn()
        }
    }
}
