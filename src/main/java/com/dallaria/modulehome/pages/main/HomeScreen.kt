package com.dallaria.modulehome.pages.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocationClient
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.utils.CompareCityId
import com.dallaria.ktbaselibrary.base.SysteamsNoticeEventMsg
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.event.GoHomeEventMsg
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.HomeBottomBarAdapter
import com.dallaria.modulehome.entity.TabEntity
import com.dallaria.modulehome.pages.main.member.MemberDelegate
import com.dallaria.modulehome.pages.main.message.MessageDelegate
import com.dallaria.modulehome.pages.main.notice.NoticeDelegate
import com.dallaria.modulehome.pages.main.profile.ProfileDelegate
import com.dallaria.modulehome.pages.main.task.TaskDelegate
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：底部五个标签（任务、消息、通知、组织、我的），通知标签显示未读数
 */
@Route(path = "/home/index")
class HomeScreen : BaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()
    private val tabs = listOf(
        TabEntity("任务", R.mipmap.home_tab_task_selected, R.mipmap.home_tab_task),
        TabEntity("消息", R.mipmap.home_tab_message_selected, R.mipmap.home_tab_message),
        TabEntity("通知", R.mipmap.home_tab_notice_selected, R.mipmap.home_tab_notice),
        TabEntity("组织", R.mipmap.home_tab_profile_selected, R.mipmap.home_tab_profile),
        TabEntity("我的", R.mipmap.home_tab_member_selected, R.mipmap.home_tab_member)
    )
    private val fragments = arrayOfNulls<Fragment>(tabs.size)
    private lateinit var adapter: HomeBottomBarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_main)
        adapter = HomeBottomBarAdapter(R.layout.item_home_bottom_bar, tabs)
        val bar = findViewById<RecyclerView>(R.id.rv_home_bottom_bar)
        bar.layoutManager = GridLayoutManager(this, tabs.size)
        bar.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> select(position) }
        select(0)
        EventBus.getDefault().register(this)
        locate()
        loadNoticeCount()
    }

    private fun select(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { it?.let { fragment -> transaction.hide(fragment) } }
        val fragment = fragments[position] ?: newTab(position).also {
            fragments[position] = it
            transaction.add(R.id.fl_home_container, it)
        }
        transaction.show(fragment).commitAllowingStateLoss()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
        adapter.notifyDataSetChanged()
    }

    private fun newTab(position: Int): Fragment = when (position) {
        0 -> TaskDelegate.getInstance()
        1 -> MessageDelegate.getInstance()
        2 -> NoticeDelegate.getInstance()
        3 -> ProfileDelegate.getInstance()
        else -> MemberDelegate.getInstance()
    }

    /** 定位一次，记下当前城市 */
    private fun locate() {
        val client = AMapLocationClient(applicationContext)
        client.setLocationListener { location ->
            if (location.errorCode == 0) {
                AppConfig.lat = location.latitude
                AppConfig.longitude = location.longitude
                AppConfig.province = location.province
                AppConfig.city = location.city
                CompareCityId.getCityId(this, location.city)
            }
            client.stopLocation()
        }
        client.startLocation()
    }

    /** 未读通知数 */
    private fun loadNoticeCount() {
        execute(homeService.getNoticeCount(), object : BaseObserver<String>() {
            override fun onSuccess(data: JSONObject, msg: String?) {
                tabs[NOTICE_TAB].count = data.getIntValue("count")
                adapter.notifyDataSetChanged()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoHome(event: GoHomeEventMsg) {
        if (event.message == "退出登录") {
            ARouter.getInstance().build("/member/login").navigation()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemNotice(event: SysteamsNoticeEventMsg) {
        loadNoticeCount()
    }

    companion object {
        private const val NOTICE_TAB = 2
    }
}
