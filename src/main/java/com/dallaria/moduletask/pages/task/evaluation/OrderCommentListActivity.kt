/*
 * Opens a screen whose paged comment list is built by OrderEvaluationAllHandle from the header,
 * the list, the row layout and the taskId extra. This activity only wires the back button and the
 * child-click callback. A click on a child view of a row opens the commenter's profile. It reads
 * the OrderCommentListBean at that position and passes its uid as "memberId". Row clicks and the
 * right top bar button do nothing.
 */
package com.dallaria.moduletask.pages.task.evaluation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderCommentListBean

/**
 * 全部评论（/task/module/comment/list，详情页的“N条评论”打开）：extra taskId，
 * 分页列表由 OrderEvaluationAllHandle 加载，点头像打开评论者的主页
 */
@Route(path = "/task/module/comment/list", group = "moduletask")
class OrderCommentListActivity : KtBaseActivity() {

    private var handle: OrderEvaluationAllHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_order_comment_list)
        findViewById<TopBar>(R.id.top_bar_comment_list).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // Must run after setContentView so that the findViewById lookups below return the layout's
        // views.
        handle = OrderEvaluationAllHandle(
            findViewById<CommonRefreshHeader>(R.id.ref_comment_list),
            findViewById<RecyclerView>(R.id.rcl_comment_list),
            R.layout.item_order_comment_list,
            intent.getStringExtra("taskId") ?: ""
        )
        handle?.setListener(object : OrderEvaluationAllHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The handle's adapter is expected to hold OrderCommentListBean items; any other
                // type makes the cast throw.
                val bean = adapter.data[position] as OrderCommentListBean
                // The same profile route as the block list is used, keyed by "memberId".
                ARouter.getInstance().build("/member/module/user/profile/delegate")
                    .withString("memberId", bean.uid)
                    .navigation()
            }
        })
    }
}
