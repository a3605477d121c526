/*
 * Shows a list of users, each row with a follow or unfollow button, for a member whose id arrives
 * as an EventBus message rather than as a fragment argument. The id is stored in memberId.
 * Whichever of onViewCreated or onEvent runs once both the id and the view exist calls initData,
 * which builds a MemberFollowUserHandle to load and page the list. Button taps come back through
 * the handle's listener and call the member service; on success the row's status flips and the
 * adapter held by the handle is redrawn.
 */
package com.dallaria.modulemember.pages.info.follow.followList.user

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.MemberUserInfoIdEventMsg
import com.dallaria.modulemember.data.protocal.UserFansBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberFollowUserDelegate : KtBaseFragment() {

    companion object {
        fun getInstance(): MemberFollowUserDelegate {
            return MemberFollowUserDelegate()
        }
    }

    /**
     * Empty until a MemberUserInfoIdEventMsg arrives, and the isNotEmpty check in onViewCreated
     * keeps the list from loading without an id.
     */
    private var memberId = ""
    private var handle: MemberFollowUserHandle? = null
    private val memberService: MemberService = MemberServiceImpl()

    override fun setLayout(): Int {
        return R.layout.follow_user_delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before the view exists, lets an id posted early be stored and applied
        // later in onViewCreated; the isRegistered check keeps the same instance from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (memberId.isNotEmpty()) initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: MemberUserInfoIdEventMsg) {
        memberId = eventMsg.memberId
        // Without a view the id is only kept, and onViewCreated loads it later. Each event builds
        // a new handle, so a new id reloads the list from the first page.
        if (view != null) initData()
    }

    override fun initData() {
        handle = MemberFollowUserHandle(
            requireView().findViewById(R.id.crfHeader),
            requireView().findViewById(R.id.rivFollowUser),
            R.layout.item_user_fans_delegate,
            memberId
        )
        handle?.setListener(object : MemberFollowUserHandle.CallBackListener {
            override fun click(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
            }

            override fun childClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                // Position indexes the adapter's current data, whose rows are UserFansBean
                // objects.
                val bean = adapter.data[position] as UserFansBean

                if (view.id == R.id.tvFansButton) {
                    // status 2 means the user is not followed yet
                    if (bean.status == 2) {
                        followUser(bean)
                    } else {
                        // Any status other than 2 is treated as followed, so the tap sends an
                        // unfollow request.
                        cancelFollowUser(bean)
                    }
                }

                if (view.id == R.id.rivUserAvatar) {
                    // Opens the profile of the user shown in the row, passing bean.followUser as
                    // memberId.
                    ARouter.getInstance().build("/member/module/user/profile/delegate")
                        .withString("memberId", bean.followUser)
                        .navigation()
                }

            }

        })
    }

    private fun followUser(bean: UserFansBean) {
        execute(memberService.followUser(bean.followUser),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // Status 1 marks the row as followed; the whole adapter is redrawn because the
                    // row position is not passed into this method.
                    bean.status = 1
                    handle?.mAdapter?.notifyDataSetChanged()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }

            })
    }

    private fun cancelFollowUser(bean: UserFansBean) {
        execute(memberService.cancelFollowUser(bean.followUser),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // Status goes back to 2, so the next tap on the button follows again.
                    bean.status = 2
                    handle?.mAdapter?.notifyDataSetChanged()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because unregistering happens only in onDestroy, events can still arrive after the view
        // is gone; the view null check in onEvent covers that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
