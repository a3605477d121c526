/*
 * Binds each medal row with its name, a centre-cropped picture and a selection mark, and sets a
 * click hook on the row wrapper. The mark is shown only when sort is positive. Each bind also
 * writes show back onto the item, so code that reads the list sees the same selection state as the
 * screen for rows already bound.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MedalListBean

class MemberModuleSetMedalAdapter(layoutResId: Int, data: List<MedalListBean>?) :
    BaseQuickAdapter<MedalListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedalListBean) {
        helper.setText(R.id.tvMedalContent, item.name)
        GlideApp.with(mContext).load(item.pic).centerCrop().into(helper.getView<ImageView>(R.id.ivMedalImg))
        when {
            // sort must be non-null here or binding throws. Zero or a negative value hides the
            // mark and clears show, so sort 0 gives GONE and false, while sort 3 gives VISIBLE and
            // true.
            item.sort!! <= 0 -> {
                (helper.getView<View>(R.id.ivSelect) as AppCompatImageView).visibility = View.GONE
                item.show = false
            }
            else -> {
                (helper.getView<View>(R.id.ivSelect) as AppCompatImageView).visibility = View.VISIBLE
                item.show = true
            }
        }
        helper.addOnClickListener(R.id.llWrapSetMedal)
    }
}
