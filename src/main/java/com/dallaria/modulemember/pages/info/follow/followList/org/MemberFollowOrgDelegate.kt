/*
 * Lists the organizations a member follows and lets the user follow or unfollow each one, or open
 * its detail page. The member id comes only from a MemberUserInfoIdEventMsg. The fragment
 * registers on EventBus in onCreate and unregisters in onDestroy. initData can start from two
 * places: onEvent, when the view already exists, and onViewCreated, when the id arrived first.
 * Whichever of these happens second starts the load. initData hands paging and display to
 * MemberFollowOrgHandle and keeps the click handling here.
 */
package com.dallaria.modulemember.pages.info.follow.followList.org

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.MemberUserInfoIdEventMsg
import com.dallaria.modulemember.data.protocal.MemberFollowOrgBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberFollowOrgDelegate : KtBaseFragment() {
    /**
     * An empty value means no id has been received yet; onViewCreated checks it before loading.
     */
    private var memberId = ""

    private var handle: MemberFollowOrgHandle? = null
    override fun setLayout(): Int {
        return R.layout.follow_org_delegate
    }

    companion object {
        /**
         * Returns a new fragment on each call; nothing is cached.
         */
        fun getInstance(): MemberFollowOrgDelegate {
            return MemberFollowOrgDelegate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because initData builds views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: MemberUserInfoIdEventMsg) {
        this.memberId = eventMsg.memberId
        // If the view is not created yet, only the id is stored, and onViewCreated starts the load
        // later.
        if (view != null) initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (memberId.isNotEmpty()) initData()
    }

    /**
     * Each call creates a new handle, and its init requests page 1 at once. A second event
     * therefore replaces the list rather than adding to it.
     */
    override fun initData() {
        handle =
            MemberFollowOrgHandle(
                requireView().findViewById<CommonRefreshHeader>(R.id.comRefHeader),
                requireView().findViewById(R.id.rvOrgList),
                R.layout.item_follow_org_delegate, memberId
            )
        handle!!.setListener(object : MemberFollowOrgHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's items are MemberFollowOrgBean, so the cast matches what the handle
                // loads.
                val listBean = adapter.data[position] as MemberFollowOrgBean
                if (view.id == R.id.tvOrgFollow) {
                    // A true status means the organization is followed, so a tap on the follow
                    // button unfollows it, and otherwise follows it.
                    if (listBean.status) {
                        cancelFollowOrg(listBean)
                    } else {
                        followOrg(listBean)
                    }
                }
                // A tap on the name or the icon opens the organization detail route, passing the
                // item's id as "id".
                if (view.id == R.id.tvOrgName
                    ||
                    view.id == R.id.rivOrgIcon
                ) {
                    ARouter.getInstance().build("/member/module/organization/details")
                        .withString("id", listBean.id)
                        .navigation()
                }
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    private val memberService: MemberService = MemberServiceImpl()

    /**
     * 取消关注组织
     */
    private fun cancelFollowOrg(listBean: MemberFollowOrgBean) {
        // On success only the local status is flipped and the whole list redrawn; nothing is
        // reloaded. On error the server message is shown and the status stays as it was.
        memberService.cancelWatchOrg(listBean.id)
            .execute(object : BaseStringObserver<String>() {
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }

                override fun onSuccess(data: String?, msg: String?) {
                    listBean.status = false
                    handle?.mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * 关注组织
     */
    private fun followOrg(listBean: MemberFollowOrgBean) {
        // Mirror of cancelFollowOrg: success sets status to true and redraws the list, while
        // failure shows the message and changes nothing.
        memberService.watchOrg(listBean.id)
            .execute(object : BaseStringObserver<String>() {
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }

                override fun onSuccess(data: String?, msg: String?) {
                    listBean.status = true
                    handle?.mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Pairs with the registration in onCreate. Between onDestroyView and this point, view is null,
     * so a late event only stores the id.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
