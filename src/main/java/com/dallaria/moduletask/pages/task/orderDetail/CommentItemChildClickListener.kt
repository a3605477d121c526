/*
 * Opens a commenter's profile when a child view in a comment row is tapped, routing by path with
 * the row's uid sent as memberId.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.data.protocal.OrderCommentListBean

object CommentItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
  override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
    // The cast throws if position i of the adapter holds anything other than an
    // OrderCommentListBean.
    val bean = adapter.data[i] as OrderCommentListBean
    ARouter.getInstance().build("/member/module/user/profile/delegate")
        .withString("memberId", bean.uid)
        .navigation()
  }

}
