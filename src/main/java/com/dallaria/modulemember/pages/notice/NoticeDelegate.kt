/*
 * Shows the notification-category menu: a fragment loads the menu list as a JSON string from the
 * member service, binds it to a RecyclerView, and routes a tapped child view to the list screen
 * for that item's type. Each onStart posts an event asking to clear the system notice, then looks
 * up the views, requests the menu and wires pull-to-refresh. A refresh simply repeats the same
 * request. The unread-count observer on the IM system-message service is added in onCreate and
 * removed in onDestroy, so those two calls must stay paired and use the same observer instance.
 */
package com.dallaria.modulemember.pages.notice

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.SystemMessageObserver
import com.netease.nimlib.sdk.msg.SystemMessageService
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.Types
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.ktbaselibrary.base.SysteamsNoticeEventMsg
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.SystemMenuAdapter
import com.dallaria.modulemember.data.protocal.SystemMenuBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * @Description:    (系统通知)
 */
class NoticeDelegate : BaseImmersionFragment() {

    /**
     * Pull-to-refresh header, set only in initView. Every use goes through ?. and does nothing
     * before onStart has run.
     */
    private var refHeader: CommonRefreshHeader? = null
    private var recycler: RecyclerView? = null
    private val memberService: MemberService = MemberServiceImpl()

    // 同一个实例用于注册与反注册
    private val unreadCountObserver = Observer<Int> { updateCount(it) }

    override fun setLayout(): Int = R.layout.member_system_message

    /**
     * Registering here rather than in onStart adds the observer once per fragment instance, which
     * matches the single removal in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //注册监听
        registerObservers(true)
    }

    override fun onStart() {
        super.onStart()

        // Posted each time the fragment starts and before any data loads, so the clear request
        // goes out even if the menu request later fails.
        EventBus.getDefault().post(SysteamsNoticeEventMsg.getInstance("清除系统通知"))
        // The views must be looked up before initData and setRefresh run, because those methods
        // reach the views only through the nullable fields.
        initView()
        initData()
        setRefresh()
    }

    override fun initView() {
        refHeader = rootView.findViewById<CommonRefreshHeader>(R.id.crh_header)
        recycler = rootView.findViewById<RecyclerView>(R.id.rcv_systems_list)
        setRefresh()

    }




    /**
     * 反注册监听
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册监听
        registerObservers(false)

    }

    /**
     * 注册监听
     */
    private fun registerObservers(register: Boolean) {

        NIMClient.getService(SystemMessageObserver::class.java)
            .observeUnreadCountChange(unreadCountObserver, register);
    }

    private fun updateCount(int: Int) {

    }
    private fun getSysteamMessage(){

        NIMClient.getService(SystemMessageService::class.java).querySystemMessageUnreadCountBlock()
        var date= Date()
        var formatDate = CommonUtil.formatDate(date)
        val lastNoticeTime =
            CommonUtil.formatDate(formatDate)
    }

    /**
     * Fetches the menu and builds a new adapter on each call. Both onStart and a pull-to-refresh
     * therefore replace the whole list rather than appending to it.
     */
    private fun initData() {
        execute(memberService.getAllMenu(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Moshi needs a parameterized type to decode a generic list. A JSON body of
                    // null yields a null list, which is passed to the adapter unchanged.
                    val mlist: MutableList<SystemMenuBean>? = moshiJson().adapter<MutableList<SystemMenuBean>>(
                        Types.newParameterizedType(MutableList::class.java, SystemMenuBean::class.java)
                    ).fromJson(data)
                    val adapter = SystemMenuAdapter(R.layout.item_notice_menu, mlist)
                    recycler?.adapter = adapter
                    recycler?.layoutManager = LinearLayoutManager(activity)

                    // Only clicks on child views inside an item navigate; no listener is set for
                    // taps on the item itself.
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        linkToNotice(adapter, view, position)
                    }
                }
                // The refresh is finished on both success and error so the header stops spinning.
                // When data is null the old list stays on screen, but the spinner still stops.
                refHeader?.finishRefresh(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refHeader?.finishRefresh(true)
            }
        })
    }

    private fun setRefresh() {

        // Only pull-down refresh is enabled; there is no paging request to load more.
        refHeader?.setEnableLoadMore(false)
        refHeader?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })
    }

    /**
     * 不同的消息类型点击后的行为，通过[adapter]，[position]获取adapter中的type，再判断点击后的行为
     */
    internal fun linkToNotice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast holds because initData fills this adapter only with SystemMenuBean items.
        val menuBean: SystemMenuBean = adapter.data[position] as SystemMenuBean
        val type = menuBean?.type
        // Each known type code opens its own routed list screen. A type that matches none of the
        // branches does nothing, since the when has no else.
        when (type) {
            CatConst.NotificationType.systeamNotification.code -> {
                ARouter.getInstance().build("/member/systeam/notice/list").navigation()

            }
            CatConst.NotificationType.activityNotification.code -> {
                ARouter.getInstance().build("/member/activity/notice/list").navigation()
            }
            CatConst.NotificationType.taskNotification.code -> {

                ARouter.getInstance().build("/member/task/notice/list").navigation()
            }
            CatConst.NotificationType.organizationNotification.code -> {
                ARouter.getInstance().build("/member/organization/notice/list").navigation()

            }
            // Unlike the other branches, this one routes into the task module's audit list.
            CatConst.NotificationType.waitAudiot.code->{
                ARouter.getInstance().build("/task/module/audit/list").navigation()
            }
            // This is the route that MemberFriendNoticeList declares, so friend notices open that
            // activity.
            CatConst.NotificationType.friendNotice.code->{
                ARouter.getInstance().build("/member/module/friend/notice").navigation()

            }
            CatConst.NotificationType.attentNotice.code->{
                ARouter.getInstance().build("/member/attent/notice/list").navigation()

            }
        }
    }


    private fun linkToFriendList() {
        ARouter.getInstance().build("/uikit/module/request/friend").navigation()

    }

    override fun loadData() {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

}
