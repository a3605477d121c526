package com.dallaria.moduletask.pages.task.payUsers

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.pages.task.taskPayAgreeDialog.TaskPayAgreeDialog

class TaskPayUserItemChildClickListener(private val listObserver: TaskPayUserListObserver) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val participant = adapter.getItem(position) as ActivityParticipantsModel
        // The confirm dialog opens only for the current user's own row and only when payStatus is
        // not 3 (paid). toPay runs only after agree.
        if (participant.payStatus != 3 && participant.memberId == listObserver.currentUserId) {
            TaskPayAgreeDialog().setListener(object : TaskPayAgreeDialog.CallBackListener {
                override fun agree() {
                    listObserver.activity.toPay(adapter, position)
                }
            }).show(listObserver.activity.supportFragmentManager, "to_pay_pop")
        }
    }
}
