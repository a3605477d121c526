/*
 * Binds payment options as menu labels and switches the label's background on isSelected. Both
 * branches set a background, so a recycled row drops the previous option's highlight. convert only
 * reads isSelected, so changing the selection needs the items updated and the adapter notified.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskPaymentModel

class TaskPaymentAdapter(layoutResId: Int, data: MutableList<TaskPaymentModel>):
    BaseQuickAdapter<TaskPaymentModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TaskPaymentModel) {
        item.run {
            helper.setText(R.id.tv_task_menu,name)
            if (isSelected){
                helper.setBackgroundRes(R.id.tv_task_menu, R.drawable.item_add_friend_background)
            }else{
                helper.setBackgroundRes(R.id.tv_task_menu, R.drawable.item_labels_background)

            }
        }
    }

}
