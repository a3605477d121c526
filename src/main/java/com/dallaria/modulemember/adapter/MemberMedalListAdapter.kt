/*
 * Binds each medal's name and centre-cropped picture into a list row, and reports taps on
 * llWrapMedal as child clicks to the screen that owns the adapter.
 */
package com.dallaria.modulemember.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MedalListBean

/**
 * @Description:我的勋章适配器
 */
class MemberMedalListAdapter(layoutResId: Int, data: List<MedalListBean>?) : BaseQuickAdapter<MedalListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedalListBean) {
        helper.setText(R.id.tvMedalName, item.name)

        GlideApp.with(mContext).load(item.pic).centerCrop().into(helper.getView(R.id.ivMedal)) // 勋章图片

        helper.addOnClickListener(R.id.llWrapMedal)
    }
}
