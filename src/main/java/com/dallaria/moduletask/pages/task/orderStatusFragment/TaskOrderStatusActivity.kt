/*
 * Holds five order tabs in a ViewPager, titled from statuses and backed by the fragments list.
 * loadMenuCount fetches the per-status counts and rewrites the tab titles. The activity is
 * registered on EventBus from onCreate to onDestroy. Each RefreshOrderEvent reloads the counts and
 * calls reloadData on every fragment that has a view.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.flyco.tablayout.SlidingTabLayout
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.event.RefreshOrderEvent
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的订单：按参与状态（CatConst.UserOrderStatus）分成五个页签，页签上是 getOrderMenuCount 返回的数量。
 * getOrderMenuCount 的 data 是以状态码为键的数量，如 {"0":1,"1":0,"2":3,"3":2,"4":0}。
 * 收到 RefreshOrderEvent（详情页等处的操作）时重新加载数量和已建好的列表。
 */
@Route(path = "/task/module/order/list", group = "moduletask")
class TaskOrderStatusActivity : KtBaseActivity() {

    private val taskService: TaskService = TaskServiceImpl()
    /**
     * Index i of statuses, fragments and the tab titles must match, because the pager adapter and
     * loadMenuCount all look them up by the same index.
     */
    private val statuses = arrayOf(
        CatConst.UserOrderStatus.unService,
        CatConst.UserOrderStatus.unReceive,
        CatConst.UserOrderStatus.inService,
        CatConst.UserOrderStatus.finished,
        CatConst.UserOrderStatus.cancel
    )
    /**
     * The fragments are created with the activity, and getItem hands these same instances to the
     * pager.
     */
    private val fragments: List<BaseOrderFragment> = listOf(
        TaskUnServiceFragment(),
        TaskInReceiveFragment(),
        TaskInServiceFragment(),
        TaskFinishedFragment(),
        TaskCancelFragment()
    )
    private lateinit var tabLayout: SlidingTabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_order_status_list)
        // Registered before any request, so events posted while this screen is open are received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        findViewById<TopBar>(R.id.top_bar_task_order_list).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        val pager = findViewById<ViewPager>(R.id.vp_task_order_list)
        pager.adapter = OrderPagerAdapter(supportFragmentManager)
        tabLayout = findViewById(R.id.tl_task_order_list_tab)
        // Tabs start with the bare status names, and the counts are added once the request
        // returns.
        tabLayout.setViewPager(pager, statuses.map { it.msg }.toTypedArray())
        loadMenuCount()
    }

    private fun loadMenuCount() {
        execute(taskService.getOrderMenuCount(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // Null or empty data leaves the titles without counts.
                if (data.isNullOrEmpty()) return
                val counts = JSON.parseObject(data)
                statuses.forEachIndexed { i, status ->
                    tabLayout.getTitleView(i).text = "${status.msg}(${counts.getIntValue(status.code.toString())})"
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrder(event: RefreshOrderEvent) {
        loadMenuCount()
        fragments.forEach {
            // Only fragments whose view exists are reloaded; those not yet created are skipped.
            if (it.view != null) it.reloadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    inner class OrderPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = statuses[position].msg

        override fun getItem(position: Int): Fragment = fragments[position]
    }
}
