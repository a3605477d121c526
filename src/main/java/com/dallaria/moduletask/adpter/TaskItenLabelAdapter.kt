/*
 * Binds each ChildListBean as a text chip whose look follows isChecked: checked chips get
 * item_add_friend_background with dark text, and unchecked ones get item_labels_background with
 * grey text. Taps on the chip are reported as child clicks, which TaskLabelAdapter uses to flip
 * isChecked.
 */
package com.dallaria.moduletask.adpter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ChildListBean

/**
 * 标签items适配器
 */
class TaskItenLabelAdapter(layoutResId: Int, data: List<ChildListBean>) :
        BaseQuickAdapter<ChildListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChildListBean) {
        helper.setText(R.id.tv_multi_text, item.name)
        helper.getView<AppCompatTextView>(R.id.tv_multi_text).apply {
            // Background and colour are both set in either state, so a recycled chip never keeps
            // its previous item's selection look.
            setBackgroundResource(if (item.isChecked) {
                R.drawable.item_add_friend_background
            } else {
                R.drawable.item_labels_background
            })
            setTextColor(if (item.isChecked) Color.parseColor("#333333") else Color.parseColor("#999999"))
        }
        helper.addOnClickListener(R.id.tv_multi_text)
    }
}
