/*
 * Shows selected organizations using member-style view ids. The category icon goes into the avatar
 * view and the organization name into the name view. The remove icon reports child clicks with the
 * row's position.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrgBean

class SelectOranizationFragmentAdapter(layoutResId: Int, data: MutableList<OrgBean>?) : BaseQuickAdapter<OrgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgBean) {
        GlideApp.with(mContext)
                .load(item.categoryIcon)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_member_avatar))
        helper.setText(R.id.tv_user_name, item.name)
        helper.addOnClickListener(R.id.iv_remove_member)
    }
}
