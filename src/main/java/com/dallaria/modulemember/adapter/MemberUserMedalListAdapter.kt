/*
 * Shows each medal as its picture alone, with no name, and passes taps on the wrapper view to the
 * child-click listener. Unlike the set-medal adapter, it shows no selection mark and leaves
 * item.show unchanged.
 */
package com.dallaria.modulemember.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MedalListBean

class MemberUserMedalListAdapter(layoutResId: Int, data: List<MedalListBean>?) :
    BaseQuickAdapter<MedalListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedalListBean) {
        GlideApp.with(mContext).load(item.pic).centerCrop()
            .into(helper.getView<ImageView>(R.id.ivMedal))
        helper.addOnClickListener(R.id.llWrapMedal)
    }
}
