/*
 * Fragment panel that holds two tabs, near and organisation, and the entry points listed in the
 * class comment. All of its set-up is in initData, which onViewCreated calls. initData fills
 * fragments with the shared instance of each tab page and attaches a ViewPager adapter that reads
 * that list, then binds the tab strip and the click listeners. The filter button does no filtering
 * itself; it selects the first tab and posts a DialogEventMsg over EventBus.
 */
package com.dallaria.moduletask.pages.task.panel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.base.DialogEventMsg
import com.dallaria.moduletask.pages.task.taskHall.TaskNearDelegate
import com.dallaria.moduletask.pages.task.taskHall.TaskOrganizationDelegate
import org.greenrobot.eventbus.EventBus

/**
 * 首页的任务面板（/task/module/main/panel，由 modulehome 的 TaskDelegate 加载）：
 * 附近的任务大厅与组织任务两个页签，以及搜索、筛选（通知附近页打开筛选）、我的订单、发布任务、发布活动的入口。
 * androidx Fragment 无法用 @Route 注册，路由写在 ARouter$$Group$$task 里。
 */
class TaskMainPanelDelegate : KtBaseFragment() {

    /**
     * The titles are in the same order as the fragments added in initData, and getPageTitle
     * indexes them by position.
     */
    private val titles = arrayOf("附近", "组织")
    private val fragments: ArrayList<Fragment> = arrayListOf()

    override fun setLayout(): Int = R.layout.task_module_main_panel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in setLayout because it looks up views through rootView, which
        // must hold the inflated layout by now.
        initData()
    }

    override fun initData() {
        // Clearing first keeps repeated initData calls from adding the pages twice; the same
        // shared instances are added back each time.
        fragments.clear()
        fragments.add(TaskNearDelegate.instance)
        fragments.add(TaskOrganizationDelegate.instance)
        val pager = rootView.findViewById<ViewPager>(R.id.vp_task_panel)
        // childFragmentManager is used because the pages are nested inside this fragment.
        pager.adapter = PanelPagerAdapter(childFragmentManager)
        rootView.findViewById<SlidingTabLayout>(R.id.tl_task_panel_tab).setViewPager(pager, titles)

        rootView.findViewById<View>(R.id.tv_task_panel_search).setOnClickListener {
            ARouter.getInstance().build("/task/module/search").navigation()
        }
        // 筛选只作用于附近页：附近页收到 DialogEventMsg 后带着当前城市打开筛选页
        rootView.findViewById<View>(R.id.tv_task_panel_filter).setOnClickListener {
            // Switching to index 0 first puts the near page on screen before the filter event is
            // posted.
            pager.currentItem = 0
            EventBus.getDefault().post(DialogEventMsg.getInstance("filter"))
        }
        rootView.findViewById<View>(R.id.tv_task_panel_orders).setOnClickListener {
            // Opens TaskOrderStatusActivity, whose @Route path is this string.
            ARouter.getInstance().build("/task/module/order/list").navigation()
        }
        rootView.findViewById<View>(R.id.tv_task_panel_send_task).setOnClickListener {
            // This button opens the route "/task/module/send/activity".
            ARouter.getInstance().build("/task/module/send/activity").navigation()
        }
        rootView.findViewById<View>(R.id.tv_task_panel_send_activity).setOnClickListener {
            // This button opens the route "/task/module/launch/event".
            ARouter.getInstance().build("/task/module/launch/event").navigation()
        }
    }

    inner class PanelPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItem(position: Int): Fragment = fragments[position]
    }
}
