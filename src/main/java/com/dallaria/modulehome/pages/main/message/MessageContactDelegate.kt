/*
 * Hosts a contacts screen at the "/home/module/contact" route: four fragments are paged in a
 * ViewPager under a sliding tab strip, and a full-screen popup menu routes to screens for adding
 * friends, joining and creating teams, and creating groupings. onCreate inflates the layout, and
 * initView looks up views and click targets; onBindView then fills mFragments and wires the
 * adapter and tabs, relying on the fields that initView set. The pager adapter reads mFragments
 * and mTitles by the same index, so the two must stay in matching order. A system-message observer
 * is registered in onCreate and released in onDestroy.
 */
package com.dallaria.modulehome.pages.main.message

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.netease.nim.uikit.business.contact.ContactsFragment
import com.netease.nim.uikit.business.session.activity.TeamListActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.SystemMessageObserver
import com.netease.nimlib.sdk.msg.model.SystemMessage
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.base.GroupNoticeEventMsg
import com.dallaria.modulehome.pages.main.message.communication.HomeCommunicationFragment
import com.dallaria.modulehome.pages.main.message.group.GroupManagementListDelegate
import org.greenrobot.eventbus.EventBus

@Route(path = "/home/module/contact")
class MessageContactDelegate : KtBaseActivity(), View.OnClickListener {

    private var mTabLayout: SlidingTabLayout? = null
    private var mViewPager: ViewPager? = null
    private var mMenuIv:AppCompatImageView? = null

    /**
     * Tab labels matched to mFragments by index. getPageTitle reads mTitles[position] for every
     * position below mFragments.size, so this array needs at least as many entries as mFragments.
     */
    private val mTitles = arrayOf(
        "好友",
        "分组",
        "群组",
        "手机"
    )

    private val mFragments = ArrayList<Fragment>()
    /**
     * Replaced by a new window on each menu click. The item listeners dismiss whichever instance
     * is stored here when they fire.
     */
    private var mPopWindow: PopupWindow? = null;//添加组件的
    private var isShow:Boolean = true
    private val REQUEST_CODE_NORMAL = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_message_contact)
        initView()
        onBindView()
        // Runs after the views are bound. onDestroy calls the same method with false.
        registerObservers(true)

    }

    override fun onStart() {
        super.onStart()
        // Posts a GroupNoticeEventMsg on the default EventBus each time the activity becomes
        // visible, not only on first creation. Subscribers receive it again when the user returns
        // from another screen.
        EventBus.getDefault().post(
                GroupNoticeEventMsg.getInstance(
                        "收到分组更新消息"
                )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        registerObservers(false)
    }

    /**
     * The flag goes straight to observeReceiveSystemMsg: true subscribes and false unsubscribes.
     * The observer only logs each system message it receives.
     */
    private fun registerObservers(register: Boolean) {
        NIMClient.getService(SystemMessageObserver::class.java).observeReceiveSystemMsg(
                Observer<SystemMessage> { systemMessage ->
                    LogUtils.e( "======================收到系统通知=========")
                },
                register
        )
    }

    /**
     * Must run after setContentView because it looks up views in that layout. The add-friend icon
     * and its wrapper both route through onClick and open the same popup.
     */
    private fun initView() {
        mTabLayout = findViewById(R.id.tl_tab_fans_vip_title)
        mViewPager = findViewById(R.id.vp_contact)
        mMenuIv = findViewById(R.id.iv_add_friend)
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_message_contact_search).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.iv_contact_back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.iv_add_friend).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_wrap_add_friend).setOnClickListener(this)
    }

    private fun onBindView() {

        // Clearing first keeps the list at exactly four entries if this runs again. The order here
        // decides which page each title in mTitles labels.
        mFragments.clear()
        mFragments.add(ContactsFragment())
        mFragments.add(GroupManagementListDelegate.getInstance())
        mFragments.add(TeamListActivity())
        mFragments.add(HomeCommunicationFragment.getInstance())


        // The adapter reads mFragments when the pager asks for pages, so the list must be filled
        // before this line.
        mViewPager?.adapter = MyPagerAdapter(supportFragmentManager)
        mTabLayout?.setViewPager(mViewPager, mTitles)

        mTabLayout?.currentTab = 0
        mTabLayout?.setTabSpaceEqual(false)

        mTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager?.currentItem = position
                //当切到当前页的时候，调用相应Fragment的onStart方法，当然我们自己在相应的Fragment可以做一些相应的操作
                mFragments[position].onStart()
            }

            // Reselecting the tab that is already shown does nothing.
            override fun onTabReselect(position: Int) {

            }
        })

    }




    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
     * state, and other pages held by the pager stay at started. getItem returns the existing
     * instances from mFragments instead of building new ones.
     */
    inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }


    /**
     * Clicks that CommonUtil.isFastClick() flags are dropped before dispatch by view id. Ids not
     * listed below are ignored.
     */
    override fun onClick(v: View?) {
        if (CommonUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.ll_wrap_message_contact_search -> {
                linkToSearch()
            }
            R.id.ll_wrap_add_friend -> {
                initPopuptWindow()
            }
            R.id.iv_add_friend ->{
                initPopuptWindow()
            }
        }
    }

    /**
     * Inflates item_add_dialog again on every call. Each menu item navigates first and then
     * dismisses the window, while the mask view only dismisses.
     */
    private fun initPopuptWindow() {
        // item_add_dialog
        val view: View = View.inflate(this, R.layout.item_add_dialog, null)
        val llAddFriend = view.findViewById(R.id.ll_wrap_add_friend) as LinearLayoutCompat
        val llAddTeam = view.findViewById(R.id.ll_wrap_add_team) as LinearLayoutCompat
        val llCreateTeam = view.findViewById(R.id.ll_wrap_create_team) as LinearLayoutCompat
        val llCreateGrouping = view.findViewById(R.id.ll_wrap_create_grouping) as LinearLayoutCompat
        val llMask = view.findViewById(R.id.popWindowMask) as View
        llAddFriend.setOnClickListener {
            linkToAddFriend()
            mPopWindow?.dismiss()
        }
        llAddTeam.setOnClickListener {
            addTeam()
            mPopWindow?.dismiss()
        }
        llCreateTeam.setOnClickListener {
            createAdvancedTeam()
            mPopWindow?.dismiss()
        }
        llCreateGrouping.setOnClickListener {
            linkToCreateGroup()
            mPopWindow?.dismiss()
        }
        llMask.setOnClickListener {
            mPopWindow?.dismiss()
        }

        // Full-screen size lets the mask cover the whole screen. The fourth argument makes the
        // window focusable, and it is shown anchored below mMenuIv.
        mPopWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true)
        mPopWindow?.animationStyle = R.anim.fade_in_center
        mPopWindow?.contentView = view
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.isFocusable = true
        mPopWindow?.showAsDropDown(mMenuIv)
    }

    private fun linkToFriendList() {
        ARouter.getInstance().build("/uikit/module/request/friend")
                .navigation()
    }

    private fun linkToAddFriend() {
        ARouter.getInstance().build("/home/add/friend")
                .navigation()
    }

    private fun linkToSearch() {
        ARouter.getInstance().build("/home/module/search/min")
                .navigation()
    }

    private fun addTeam() {
        ARouter.getInstance().build("/home/add/team")
                .navigation()
    }

    private fun createAdvancedTeam() {
        ARouter.getInstance().build("/home/module/team/info")
                .navigation()
    }

    private fun linkToCreateGroup() {
        ARouter.getInstance().build("/home/module/create/group")
                .navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
