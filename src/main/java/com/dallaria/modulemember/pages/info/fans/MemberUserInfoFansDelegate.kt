/*
 * Shows one member's fans list and lets the user follow or unfollow each fan in it. The layout is
 * set first. Then the top bar's left button is wired to close the screen, and a
 * MemberUserInfoFansHandle is built over the refresh view and list, which loads the list on its
 * own. Child clicks come back through the handle's listener. A fan button click calls the follow
 * or unfollow service and, on success, flips that row's status and redraws through the handle's
 * public mAdapter.
 */
package com.dallaria.modulemember.pages.info.fans

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserFansBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/fans/delegate")
class MemberUserInfoFansDelegate : KtBaseActivity() {

    private val memberService: MemberService = MemberServiceImpl()
    private var handle: MemberUserInfoFansHandle? = null

    /**
     * Marked for ARouter injection under the name memberId. The handle copies this value once when
     * it is built in initData, so it must be set by then.
     */
    @JvmField
    @Autowired
    var memberId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_userinfo_fans_delegate)
        // initView and initData both look up views by id, so they must run after setContentView.
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarFansBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }

    private fun initData() {
        // Building the handle starts the first page request at once, before setListener below
        // runs. The listener is read at click time, so setting it afterwards still receives every
        // click.
        handle = MemberUserInfoFansHandle(findViewById<CommonRefreshHeader>(R.id.rfRefresh), findViewById<RecyclerView>(R.id.rvFansList), R.layout.item_user_fans_delegate, memberId)
        handle?.setListener(object : MemberUserInfoFansHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as UserFansBean
                if (view.id == R.id.rivUserAvatar) {
                    //查看用户信息
                    ARouter.getInstance().build("/member/module/user/profile/delegate").withString("memberId", bean.memberId).navigation()
                }
                if (view.id == R.id.tvFansButton) {
                    // Status 0 follows and any other value unfollows. For example, a row with
                    // status 0 is followed and becomes 1 on success, so the next tap unfollows it.
                    if (bean.status == 0) {
                        followUser(bean)
                    } else {
                        cancelFollowUser(bean)
                    }
                }
            }

        })
    }


    private fun followUser(bean: UserFansBean) {
        memberService.followUser(bean.memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // bean is the same object taken from the adapter's data list, so changing its
                // status and redrawing updates the row without reloading the page.
                bean.status = 1
                handle?.mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // On failure the status is left unchanged and only the server's message is shown.
                ToastUtil.showToast(message)
            }
        })
    }

    private fun cancelFollowUser(bean: UserFansBean) {
        memberService.cancelFollowUser(bean.memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // Mirrors followUser: success puts status back to 0, so the button toggles back.
                bean.status = 0
                handle?.mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
