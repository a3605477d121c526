/*
 * Shows the users and organizations that a member follows, as two swipeable pages under a sliding
 * tab strip, and passes the member id to both pages. onCreate inflates the layout, initView finds
 * the pager, tab strip and top bar, and initViewPager builds the pages and wires the tabs. It then
 * posts the id on EventBus. The page fragments do not read the id from the activity. They wait for
 * that event.
 */
package com.dallaria.modulemember.pages.info.follow

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.MemberUserInfoIdEventMsg
import com.dallaria.modulemember.pages.info.follow.followList.org.MemberFollowOrgDelegate
import com.dallaria.modulemember.pages.info.follow.followList.user.MemberFollowUserDelegate

import org.greenrobot.eventbus.EventBus

@Route(path = "/member/module/follow/list/delegate")
class MemberUserInfoFollowDelegate : KtBaseActivity() {
    /**
     * Matched by index with mFragment, because getPageTitle reads mTitles[position]. The first
     * title labels the user page and the second the organization page, so both lists must keep the
     * same length and order.
     */
    private val mTitles = arrayOf("用户", "组织")
    private val mFragment = ArrayList<Fragment>()
    private var mViewPager: ViewPager? = null
    private var mTabLayout: SlidingTabLayout? = null

    /**
     * 用户id
     */
    @JvmField
    var memberId: String = ""
    /**
     * Order matters: the layout must be set before initView can find views, and initView must fill
     * mViewPager and mTabLayout before initViewPager uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_info_follow_delegate)
        initView()
        initViewPager()
    }

    private fun initView() {
        // The cast throws if the view with this id is not a ViewPager.
        mViewPager = findViewById<View>(R.id.task_view_pager) as ViewPager
        mTabLayout = findViewById(R.id.tl_tab_task)
        val topBar = findViewById<TopBar>(R.id.topBarFollowBack)
        // Left tap closes the screen; right tap does nothing.
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

    }

    /**
     * Inner, so it can read the activity's mFragment and mTitles.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mFragment.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragment[position]
        }
    }

    private fun initViewPager() {
        // Cleared first, so a repeated call does not add the two pages twice.
        mFragment.clear()
        mFragment.add(MemberFollowUserDelegate.getInstance())
        mFragment.add(MemberFollowOrgDelegate.getInstance())
        mViewPager?.adapter = MyPagerAdapter(supportFragmentManager)
        mTabLayout?.setViewPager(mViewPager, mTitles)
        mTabLayout?.currentTab = 0
        mTabLayout?.setTabSpaceEqual(false)
        //加载fragment
        mViewPager?.offscreenPageLimit = 2
        mTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tab tap moves the pager to the same index, so the tab and the page stay in
                // step.
                mViewPager?.currentItem = position
                mFragment[position].onStart()
            }

            override fun onTabReselect(position: Int) {}
        })
        // The event is posted with post, not postSticky, so only subscribers that are already
        // registered receive it. The 100 ms delay on the main looper lets both fragments run
        // onCreate, where they register, before the id is sent.
        Handler().postDelayed({
            EventBus.getDefault().post(MemberUserInfoIdEventMsg.getInstance(memberId))
        }, 100)
    }

}
