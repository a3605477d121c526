/*
 * Binds each organization row to its name and to its category icon, which Glide loads
 * center-cropped, and registers the row wrapper so taps reach the adapter's item-child click
 * listener.
 */
package com.dallaria.module.profile.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationListBean

class ProfileOrganizationAdapter(layoutResId: Int, data: List<OrganizationListBean>?) :
    BaseQuickAdapter<OrganizationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationListBean) {
        GlideApp.with(mContext).load(item.categoryIcon).centerCrop().into(helper.getView(R.id.iv_organization_icons))
        val view = helper.getView<AppCompatTextView>(R.id.tv_organization_name)
        helper.setText(R.id.tv_organization_name,item.name)
        // The click is reported with the row position, which lets the listener look up the
        // OrganizationListBean.
        helper.addOnClickListener(R.id.ll_wrap_organization)
    }
}
