/*
 * Binds organization search results: name, category icon, logo, a type line ending in the id, and
 * a row of label views built from labelArr. On each bind the label container is cleared and
 * refilled, so the number of labels matches the current item even when the holder is recycled.
 * Taps on ctr_wrap reach the child-click listener.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst.TissueTypes
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.OrganizationListBean

class OrganizationSearchListAdapter(layoutResId: Int, data: MutableList<OrganizationListBean>?) :
    BaseQuickAdapter<OrganizationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationListBean) {
        helper.setText(R.id.tv_organization_name, item.name)
        GlideApp.with(mContext).load(item.categoryIcon).centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_organization_icon))
        GlideApp.with(mContext).load(item.logo).centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_organization_logo))
        helper.setText(
            R.id.tv_organization_type, when (item.type) {
                TissueTypes.association.code -> TissueTypes.association.msg + "  ID:" + item.id
                TissueTypes.club.code -> TissueTypes.club.msg + "  ID:" + item.id
                TissueTypes.commerce.code -> TissueTypes.commerce.msg + "  ID:" + item.id
                TissueTypes.communite.code -> TissueTypes.communite.msg + "  ID:" + item.id
                TissueTypes.community.code -> TissueTypes.community.msg + "  ID:" + item.id
                else -> TissueTypes.company.msg + "  ID:" + item.id
            }
        )
        val llWrapLabel = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_label)
        // Clearing comes first because a recycled holder still holds the previous item's labels,
        // and new ones would be appended after them.
        llWrapLabel.removeAllViews()
        // A null labelArr leaves the row empty. Otherwise each string becomes one inflated
        // item_label_list view, in list order.
        if (item.labelArr != null) {
            for (labelBean in item.labelArr!!) {
                // The view is inflated with a null parent, so the root layout params of the label
                // layout are not applied before addView.
                val view: View = mLayoutInflater.inflate(R.layout.item_label_list, null)
                val tvLabelDesc = view.findViewById<AppCompatTextView>(R.id.tv_label_desc)
                tvLabelDesc.text = labelBean
                llWrapLabel.addView(view)
            }
        }

        helper.addOnClickListener(R.id.ctr_wrap)
    }
}
