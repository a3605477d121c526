/*
 * Opens a participant's profile when a child view in a member row is tapped, sending the row's
 * memberId to the same profile route the comment list uses.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean

object MemberItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
  override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
    // The cast throws if position i holds anything other than a TaskPeopleListBean.
    val peopleListBean = adapter.data[i] as TaskPeopleListBean
    ARouter.getInstance().build("/member/module/user/profile/delegate")
        .withString("memberId", peopleListBean.memberId)
        .navigation()

  }
}
