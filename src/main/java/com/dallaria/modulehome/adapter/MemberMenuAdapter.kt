/*
 * Binds member menu entries, each with a disk-cached icon, a title, right-side text and a row
 * click.
 */
package com.dallaria.modulehome.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.MenuBean

class MemberMenuAdapter(layoutResId: Int, data: List<MenuBean>?) : BaseQuickAdapter<MenuBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MenuBean) {
        // Any exception during binding, such as the icon view not being an AppCompatImageView, is
        // caught and logged with a fixed message. The remaining steps for that row are then
        // skipped.
        try {
            GlideApp.with(mContext).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<View>(R.id.iv_member_icon) as AppCompatImageView)
            helper.setText(R.id.tv_member_text, item.title)
            helper.setText(R.id.tv_member_right_text, item.rightText)
            helper.addOnClickListener(R.id.rl_wrap)
        } catch (e: Exception) {
            LogUtils.e("======日志失败=======")
        }

    }
}
