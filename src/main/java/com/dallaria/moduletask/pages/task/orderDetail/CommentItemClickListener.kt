/*
 * Opens the user profile route for the commenter whose child view was tapped in a comment list,
 * passing the item's uid as the memberId extra.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.data.protocal.OrderCommentListBean

object CommentItemClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View?,
        position: Int
    ) {
        // The adapter's data must hold an OrderCommentListBean at position, or this cast throws.
        val item =
            adapter.data[position] as OrderCommentListBean
        ARouter.getInstance()
            .build("/member/module/user/profile/delegate")
            .withString("memberId", item.uid)
            .navigation()
    }
}
