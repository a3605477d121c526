/*
 * Screen for the user's block list, registered under the route path given in @Route;
 * MemberUserBlackListHandle owns the refresh header, the list and its adapter. This activity wires
 * the back button and the child-click callback. Clicking a row's child view opens the profile page
 * of that row's toUserId, passed as "memberId". Whole-row clicks and the right top bar button do
 * nothing.
 */
package com.dallaria.modulemember.pages.privacy.black

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserBlackListBean

/**
 * 黑名单：隐私设置里的“黑名单”一行打开这里，点头像看被拉黑的人的主页
 */
@Route(path = "/member/module/found/permissions")
class MemberUserBlackListDelegate : KtBaseActivity() {
    private var handle: MemberUserBlackListHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_black_list)
        findViewById<TopBar>(R.id.topBarBlackListBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // Created after setContentView so that the header and list lookups succeed; rows use
        // item_user_list_delegate.
        handle = MemberUserBlackListHandle(
            findViewById<CommonRefreshHeader>(R.id.refBlackListHeader),
            findViewById<RecyclerView>(R.id.rvBlackList),
            R.layout.item_user_list_delegate
        )
        handle?.setListener(object : MemberUserBlackListHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's items are expected to be UserBlackListBean; another type would
                // throw ClassCastException.
                val item = adapter.data[position] as UserBlackListBean
                // The profile opened belongs to the blocked user (toUserId), not to the current
                // user.
                ARouter.getInstance().build("/member/module/user/profile/delegate")
                    .withString("memberId", item.toUserId)
                    .navigation()
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }
}
