/*
 * Shows a two-tab audit screen, where a ViewPager pages between a release-list fragment and a
 * join-list fragment and a sliding tab strip mirrors it. onCreate inflates the layout, and
 * initView wires the top bar and finds the views. onBindView then fills the fragment list before
 * attaching an adapter that reads its page count and pages from that list. Titles and fragments
 * are paired by index, so both must keep the same length and order.
 */
package com.dallaria.moduletask.pages.task.audit

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.pages.task.audit.myJoin.TaskMyJoinDelegate
import com.dallaria.moduletask.pages.task.audit.mySend.TaskMyReleaseDelegate

@Route(path = "/task/module/audit/list", group = "moduletask")
class TaskAuditDelegate : KtBaseActivity() {

    private var mTabLayout: SlidingTabLayout? = null
    private var mViewPager: ViewPager? = null

    /**
     * Index 0 titles the release-list fragment and index 1 the join-list fragment, matching the
     * order onBindView adds them.
     */
    private val mTitles = arrayOf("我发布的", "我参与的")
    private val mFragemnt: ArrayList<Fragment> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_module_audit)

        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_task_audit).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        mTabLayout = findViewById(R.id.tl_tab_fans_audit)
        mViewPager = findViewById(R.id.vp_audit)
        onBindView()
    }

    private fun onBindView() {
        // Clearing first keeps a repeated bind from doubling the pages, and the list must be
        // filled before the adapter is set because getCount reads its size.
        mFragemnt.clear()
        mFragemnt.add(TaskMyReleaseDelegate())
        mFragemnt.add(TaskMyJoinDelegate())
        mViewPager?.adapter = MyPagerAdapter(supportFragmentManager)

        mTabLayout?.setViewPager(mViewPager, mTitles)
        mTabLayout?.currentTab = 0
        mTabLayout?.isTabSpaceEqual = false

        mTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager?.currentItem = position
                // Besides switching the page, each tab selection calls the chosen fragment's
                // onStart directly.
                mFragemnt[position].onStart()
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mFragemnt.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragemnt[position]
        }
    }

}
