/*
 * Lists organizations with their category icon and name, plus a radio button that mirrors the
 * item's selected flag. The radio button's clicks go to the child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrganizationListBean

class SelectOrganizationAdapter(layoutResId: Int, data: List<OrganizationListBean>?) : BaseQuickAdapter<OrganizationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationListBean) {
        GlideApp.with(mContext)
                .load(item.categoryIcon)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_org_icon))
        helper.setText(R.id.tv_org_name, item.name)
        val button = helper.getView<RadioButton>(R.id.rbt_checkout)
        // The checked state comes from the model on each bind, so a toggle not saved into selected
        // reverts when the row rebinds or is recycled.
        button.isChecked = item.selected
        helper.addOnClickListener(R.id.rbt_checkout)
    }
}
