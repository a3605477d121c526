/*
 * Shows each child label as a text chip whose background follows isChecked: yellow when checked,
 * gray otherwise. The chip itself is the click target, so the caller toggles the flag and rebinds
 * the item.
 */
package com.dallaria.module.profile.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ChildListBean

/**
 * <p>
 * 用户详情标签列表
 */
class ProflileItemLabelAdapter(
    layoutResId: Int,
    data: List<ChildListBean>
) : BaseQuickAdapter<ChildListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChildListBean) {
        /* 标签名称 */
        helper.setText(R.id.tv_multi_text, item.name)
        val tvMultiText = helper.getView<AppCompatTextView>(R.id.tv_multi_text)
        // Setting a background in both branches stops a recycled chip from keeping another item's
        // state.
        if (item.isChecked) {
            tvMultiText.setBackgroundResource(R.drawable.item_background_basis_yellow)
        } else {
            tvMultiText.setBackgroundResource(R.drawable.item_background_gray)
        }
        helper.addOnClickListener(R.id.tv_multi_text)
    }
}
