/*
 * Lets the user pick a place on an AMap map and returns it to the caller as activity result data.
 * onCreate wires the MapView, sets up the top bar, enables the location dot and creates a
 * TaskPlaceInitHandle that fills the result list. A child click on a list row stores that
 * PositionBean in bean, and the top bar's right button sends bean's fields back. The map lifecycle
 * overrides forward each activity callback to the MapView.
 */
package com.dallaria.moduletask.pages.task.map

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.MyLocationStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.PositionBean

/***
 *
添加任务地图选点界面
***/
@Route(path = "/task/module/select/place", group = "moduletask")
class TaskPlaceDelegate : KtBaseActivity() {



    var mMapView: MapView? = null
    var aMap: AMap? = null
    private var mUiSettings: UiSettings? = null//定义一个UiSettings对象

     var myLocationStyle: MyLocationStyle? = null
    private var handle: TaskPlaceInitHandle? = null
    private var searchHandle: TaskPlaceSearchHandle? =null
    private var bean: PositionBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_task_place_delegate)
        mMapView = findViewById(R.id.map)
        // The MapView must receive onCreate with the saved state before its map is read. aMap is
        // fetched here because initView and initMap both use it, so this order must hold.
        mMapView?.onCreate(savedInstanceState)
        if (aMap==null&&mMapView!=null)
        {
            aMap=mMapView!!.map
        }
        initView()
        initMap()
        initData()





    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_map_task).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
             finish()
            }

            override fun rightClick() {

                getDataBack()
            }


        })
        findViewById<TopBar>(R.id.top_bar_map_task).setRightBackground(R.drawable.item_background_basis_yellow)
        findViewById<TopBar>(R.id.top_bar_map_task).setRightSize(this,56,28)
        // Zoom buttons are hidden, and initMap later turns on the built-in locate button.
        mUiSettings=aMap?.uiSettings
        mUiSettings?.isZoomControlsEnabled=false


            // 交互
        findViewById<AppCompatTextView>(R.id.tv_search).setOnClickListener {
            searchPlace()
        }

    }

    private fun initMap() {


        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        // The 2000 ms interval applies only in continuous location mode.
        myLocationStyle!!.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap?.setMyLocationStyle( myLocationStyle) //设置定位蓝点的Style
        myLocationStyle!!.myLocationType(4)
        aMap?.uiSettings?.setMyLocationButtonEnabled(true) //显示默认的定位按钮
        aMap?.setMyLocationEnabled(true) // 可触发定位并显示当前位置


    }

    private fun initData() {

        val headerView = findViewById<CommonRefreshHeader>(R.id.rf_refresh_search)
        val rcView = findViewById<RecyclerView>(R.id.rl_list_location)
         // The handle owns the refresh header and the list, and only child clicks are forwarded,
         // because click is left empty.
         handle = TaskPlaceInitHandle(headerView,rcView, R.layout.item_search_location)
        handle?.setListener(object : TaskPlaceInitHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                clickItem(adapter,view,position)
            }
        })
    }

    private fun searchPlace() {
        val editText = findViewById<AppCompatEditText>(R.id.et_search)
        // The trimmed text is passed as is, including an empty string, and the keyboard closes
        // after the search.
        val keyWords = editText.text.toString().trim()
        handle?.searchKeyWords(keyWords)
        CommonUtil.colseKeyboard(this)
        // This replaces the listener set in initData with one that also sends child clicks to
        // clickItem, so selection keeps working after a search.
        handle?.setListener(object : TaskPlaceInitHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                clickItem(adapter,view,position)

            }
        })
    }

    private fun clickItem(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val any = adapter.data[position]
        // The cast assumes every adapter item is a PositionBean, and any other type would throw.
        // Only the last tapped row is kept.
        bean=any as PositionBean


    }

    private fun getDataBack() {


        val title = bean?.title
        val longitude = bean?.longitude
        val lat = bean?.latitude
        val snippet = bean?.snippet
        val province = bean?.province
        val city=bean?.city



        val intent = intent
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("snippet", snippet)
        bundle.putString("province", province)
        bundle.putString("city", city)
        // putDouble needs a non-null value, so a null coordinate leaves its key out rather than
        // writing a default. Latitude is stored under "lat".
        if (longitude != null) {
            bundle.putDouble("longitude", longitude)
        }
        if (lat != null) {
            bundle.putDouble("lat", lat)
        }

        // A result is returned only when both title and snippet are present. Otherwise a toast
        // asks the user to pick a place and the activity stays open.
        if (title != null && snippet != null) {
            intent.putExtras(bundle)
            // The launching intent is reused as the result data, so its original extras travel
            // back with the new ones. Result code 1 is what the caller must check.
            setResult(1, intent)
            finish()
        } else {
            ToastUtil.showToast("请选择地点")
        }

    }



    /**
     * Each lifecycle callback is passed on to the MapView so the map can pause, redraw and release
     * itself in step with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()//在activity执行onDestroy时执行mMapView.onDestroy();销毁地图

    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume() //在activity执行onResume时执行mMapView.onResume(); 重新绘制加载地图

    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()//在activity执行onPause时执行mMapView.onPause();暂停地图的绘制

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState!!)
        mMapView?.onSaveInstanceState(outState) //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState);保存地图当前的状态

    }


}
