/*
 * Binds selectable labels as text chips whose background follows each item's isChecked flag. Taps
 * on a chip reach the item-child click listener, and the checked state lives on the items.
 */
package com.dallaria.modulemember.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.ChildListBean

class TaskItemLabelAdapter(layoutResId: Int, data: List<ChildListBean>) :
    BaseQuickAdapter<ChildListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChildListBean) {
        helper.setText(R.id.tv_multi_text, item.name)
        // Both backgrounds are set explicitly, so a recycled chip never keeps the previous item's
        // checked look.
        helper.getView<AppCompatTextView>(R.id.tv_multi_text)
            .setBackgroundResource(if (item.isChecked) R.drawable.item_member_save_background else R.drawable.item_member_save_not_background)
        helper.addOnClickListener(R.id.tv_multi_text)

    }


}
