/*
 * Binds one settings menu row from a MemberMenuBean: the left label, the right text and a right
 * icon. It also adds a child click hook on the row wrapper, so the host handles taps by view id.
 */
package com.dallaria.modulemember.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MemberMenuBean

class MemberSettingAdapter(layoutResId: Int, data: MutableList<MemberMenuBean>) :
    BaseQuickAdapter<MemberMenuBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MemberMenuBean) {
        helper.setText(R.id.tv_member_menu_left_text, item.leftText)
        // The view is cast to AppCompatImageView, so iv_member_icon in the layout must be that
        // type or binding throws ClassCastException.
        GlideApp.with(mContext)
            .load(item.rightIcon).centerCrop().into(helper.getView<View>(R.id.iv_member_icon) as AppCompatImageView)
        helper.setText(R.id.tv_member_right_text, item.rightText)
        helper.addOnClickListener(R.id.rL_member_wrap)
    }
}
