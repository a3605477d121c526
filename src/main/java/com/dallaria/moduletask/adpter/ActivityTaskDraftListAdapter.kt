/*
 * Shows saved drafts in a list. The icon depends on the type passed to the constructor, and each
 * row shows its save time and title. Taps on the delete area go to the adapter's child-click
 * listener.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskDraftModel

class ActivityTaskDraftListAdapter(layoutResId: Int, data: List<TaskDraftModel>?, private val type: Int) : BaseQuickAdapter<TaskDraftModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TaskDraftModel) {
        // Only type 1 gets the activity icon; any other value, including 0, gets the task icon.
        if (type == 1) {
            helper.setImageResource(R.id.activity_task_draft_icon, R.mipmap.details_icon_activity)
        } else {
            helper.setImageResource(R.id.activity_task_draft_icon, R.mipmap.details_icon_task)
        }
        helper.setText(R.id.task_draft_timer, item.saveTime)
        helper.setText(R.id.task_draft_title, item.title)

        helper.addOnClickListener(R.id.rl_task_draft_delete)
    }
}
