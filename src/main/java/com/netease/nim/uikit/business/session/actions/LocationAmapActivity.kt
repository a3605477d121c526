/*
 * Lets the user pick a place from search results shown beside an AMap map, and hands that place
 * back through a static callback. start stores the callback and opens the screen. onCreate creates
 * the map view, then initView, initMap and initData set up the toolbar, the location dot and the
 * result list. Tapping a row's child view stores that row in bean; the send button reads it in
 * getDataBack, calls the callback and finishes. The MapView lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package com.netease.nim.uikit.business.session.actions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.MyLocationStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.R
import com.netease.nim.uikit.api.model.location.LocationProvider
import com.netease.nim.uikit.common.activity.UI
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import java.io.Serializable

class LocationAmapActivity : UI() {


    var aMap: AMap? = null
    private var mUiSettings: UiSettings? = null//定义一个UiSettings对象
    var mMapView: MapView? = null
    var myLocationStyle: MyLocationStyle? = null//系统定位蓝点

    private var searchHandle : TaskPlaceSearchHandle? =null
    /**
     * The place last picked in the result list; it stays null until a row's child view is tapped,
     * and getDataBack treats null as nothing selected.
     */
    private  var bean: PositionBean ?= null

    /**
     * Drives the search result list; it is created in initData, so searchPlace only reaches it
     * after onCreate has run.
     */
    private  var handle : TaskPlaceInitHandle? =null

    companion object {

        /**
         * Shared by every instance: start stores the callback here and getDataBack reads it, so a
         * later start replaces an earlier one. It is cleared when the screen finishes.
         */
        private var callback2: LocationProvider.Callback? = null

        fun start(
            context: Context,
            callback: LocationProvider.Callback?
        ) {
            callback2 = callback
            val intent = Intent(context, LocationAmapActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_amap)
        mMapView = findViewById<View>(R.id.map) as MapView

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView?.onCreate(savedInstanceState)
        // aMap must be set before the init steps below, because initView and initMap read it.
        if (aMap == null) {
            aMap = mMapView?.map
        }
        // The order matters: initView and initMap use aMap, and initData creates handle, which
        // searchPlace needs.
        initView()
        initMap()
        initData()
    }


    private fun initView(){

        val right =
            findViewById<View>(R.id.action_bar_right_clickable_textview) as TextView?
        right!!.setOnClickListener { getDataBack() }
        val mToolBar = findViewById<View>(R.id.toolbar) as Toolbar
        //标题
        mToolBar.setTitle("位置")
        right.setText("发送")

        mUiSettings = aMap?.uiSettings//实例化UiSettings类对象
        mUiSettings?.isZoomControlsEnabled = false//隐藏地图缩放按钮 默认true

        val searchBtn = findViewById<View>(R.id.tv_search)as AppCompatTextView

        searchBtn.setOnClickListener {
            searchPlace()
        }
    }


    private fun initMap(){
        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle?.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        aMap?.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        myLocationStyle?.myLocationType(4)
        //设置默认定位按钮是否显示
        aMap?.uiSettings?.isMyLocationButtonEnabled = true
        aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        //配置当前视角缩放比例
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    private fun initData(){
        val seachRefreshHeader = findViewById<View>(R.id.rf_refresh_search)as CommonRefreshHeader
        val searchRv = findViewById<View>(R.id.rl_list_location)as RecyclerView

        handle = TaskPlaceInitHandle(seachRefreshHeader,searchRv,R.layout.item_search_location)

        // Only childClick changes the selection; a plain row click does nothing.
        handle?.setListener(object :TaskPlaceInitHandle.CallBackListener{
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                clickItem(adapter,view,position)


            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })


    }

    private fun searchPlace() {
        val editText = findViewById<View>(R.id.et_search) as AppCompatEditText
        // The trimmed text, which may be empty, is passed unchanged to the search.
        val content = editText.text.toString().trim()
        //资源搜索
        handle?.searchKeyWords(content)

        CommonUtil.colseKeyboard(this)

        // The same selection listener is registered again after each search.
        handle?.setListener(object :TaskPlaceInitHandle.CallBackListener{
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                clickItem(adapter,view,position)
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    private fun clickItem(adapter: BaseQuickAdapter<*, *>, view: View,position: Int){

        // The cast expects the adapter's rows to be PositionBean; position indexes the adapter's
        // current data.
        bean = adapter.data[position] as PositionBean

    }


    private fun getDataBack() {

        val address =bean?.title
        val longitude =bean?.longitude
        val latitude =bean?.latitude
        val cityName = bean?.snippet

        // With no selection, bean is null, so both values are null and the user is asked to pick a
        // place first.
        if (address == null  || cityName == null ){
            ToastUtil.showToast("请选择地点")
            return
        }

        val intent = Intent()

        intent.putExtra("latitude", latitude as Serializable?)
        intent.putExtra("longitude", longitude as Serializable?)
        intent.putExtra("address", address)
        intent.putExtra("zoom_level", aMap!!.cameraPosition.zoom)
        intent.putExtra("img_url", getStaticMapUrl(longitude, latitude))
        // The caller gets the place only through this callback; when none was given, the screen
        // just closes.
        if (callback2 != null) {
            callback2!!.onSuccess(longitude!!, latitude!!, address)
        }
        finish()
    }

    /**
     * 构造静态图url
     * @param longitude
     * @param lat
     * @return
     */
    private fun getStaticMapUrl(longitude: Double?, lat: Double?): String {
        return "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|" + lat + "," + longitude + "&maptype=roadmap&sensor=false&format=jpg"
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView?.onDestroy()
        // The callback is cleared only when the screen is really finishing, not when it is
        // destroyed to be recreated, so a recreated screen still reports to the same callback.
        if (isFinishing) {
            callback2 = null
        }
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is forwarded so the map can restore itself from the bundle later passed to
        // mMapView.onCreate.
        mMapView?.onSaveInstanceState(outState)
    }

}
