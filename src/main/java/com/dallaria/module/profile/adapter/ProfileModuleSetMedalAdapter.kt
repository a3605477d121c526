/*
 * Binds the medal picker rows: name, picture via Glide, a selection tick, and a tappable wrapper
 * routed to the item-child click listener.
 */
package com.dallaria.module.profile.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrgMedalListBean

class ProfileModuleSetMedalAdapter(layoutResId: Int, data: MutableList<OrgMedalListBean>?) :
    BaseQuickAdapter<OrgMedalListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgMedalListBean) {
        helper.setText(R.id.tvMedalContent,item.name)
        GlideApp.with(mContext).load(item.pic)
            .centerCrop().into(helper.getView(R.id.ivMedalImg))
        // A positive sort marks the medal as selected, and zero or below hides the tick; sort 2
        // gives show true. The result is written to item.show, so the beans reflect what was last
        // drawn. sort must be non-null here.
        if (item.sort!! > 0) {
            helper.getView<AppCompatImageView>(R.id.ivSelect).visibility = View.VISIBLE
            item.show = true
        } else {
            helper.getView<AppCompatImageView>(R.id.ivSelect).visibility = View.GONE
            item.show = false
        }
        helper.addOnClickListener(R.id.llWrapSetMedal)
    }
}
