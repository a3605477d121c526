/*
 * Handles the participant-list response by parsing data as an array of ActivityParticipantsModel
 * into the activity's userList. It then builds a TaskPayUserAdapter with currentUserId and
 * attaches it, with a layout manager, to the list. Child clicks go to
 * TaskPayUserItemChildClickListener, which reads activity and currentUserId back from this
 * observer. delayStop runs on both success and error.
 */
package com.dallaria.moduletask.pages.task.payUsers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskPayUserAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class TaskPayUserListObserver(val activity: TaskPayUserActivity, val currentUserId: String) : BaseStringObserver<String>() {

    override fun onSuccess(data: String?, msg: String?) {
        activity.delayStop()
        if (data != null) {
            activity.userList = JSON.parseArray(data, ActivityParticipantsModel::class.java)
            if (activity.userList!=null){
                // If parsing yields null, mAdapter keeps the previous adapter, which is attached
                // again below.
                activity.mAdapter = TaskPayUserAdapter(R.layout.adapter_bounty_record_user, activity.userList!!,currentUserId)
            }
            activity.findViewById<RecyclerView>(R.id.rc_task_pay_user_list).layoutManager = LinearLayoutManager(activity)
            activity.findViewById<RecyclerView>(R.id.rc_task_pay_user_list).adapter = activity.mAdapter
            activity.mAdapter?.setOnItemChildClickListener(TaskPayUserItemChildClickListener(this))
            activity.mAdapter?.setEmptyView(R.layout.lay_emty_data,activity.findViewById<RecyclerView>(R.id.rc_task_pay_user_list))
        }
    }

    override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        activity.delayStop()
    }
}
