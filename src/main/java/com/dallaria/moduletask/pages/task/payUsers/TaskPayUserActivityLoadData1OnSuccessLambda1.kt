package com.dallaria.moduletask.pages.task.payUsers

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.pages.task.taskPayAgreeDialog.TaskPayAgreeDialog

class TaskPayUserActivityLoadData1OnSuccessLambda1(private val loadData1: TaskPayUserActivityLoadData1) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val dd = adapter.getItem(position) as ActivityParticipantsModel
        // The confirm dialog opens only for the current user's own row and only when payStatus is
        // not 3 (paid). toPay runs only after agree.
        if (dd.payStatus != 3 && dd.memberId == loadData1.currentUserId) {
            TaskPayAgreeDialog().setListener(object : TaskPayAgreeDialog.CallBackListener {
                override fun agree() {
                    loadData1.activity.toPay(adapter, position)
                }
            }).show(loadData1.activity.supportFragmentManager, "to_pay_pop")
        }
    }
}
