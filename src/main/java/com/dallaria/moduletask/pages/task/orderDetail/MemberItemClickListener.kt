/*
 * Opens the user profile route for the member whose child view was tapped in a participant list,
 * passing the item's memberId as the memberId extra.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean

object MemberItemClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View?,
        position: Int
    ) {
        // The adapter's data must hold a TaskPeopleListBean at position, or this cast throws.
        val item =
            adapter.data[position] as TaskPeopleListBean
        ARouter.getInstance()
            .build("/member/module/user/profile/delegate")
            .withString("memberId", item.memberId)
            .navigation()
    }
}
