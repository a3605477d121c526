/*
 * Binds each non-empty image URL to a square rounded thumbnail whose side is a third of the screen
 * width less 100dp. It loads the image with Glide, caching all data on disk and center-cropping,
 * and registers the image for child-click reporting; empty strings are left unbound.
 */
package com.dallaria.modulefound.adapter

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulefound.R

class ImageAdapter
constructor(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    // Computed once per adapter; for example, if getScreenWidth returns 1080 and dip2px returns
    // 300, each side is (1080 - 300) / 3 = 260 px.
    private var width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.application, 100f)) / 3
    override fun convert(helper: BaseViewHolder, item: String) {

        val rlImage: RoundedImageView = helper.getView(R.id.rlImage)
        if (item != "") {
            // 增加View Margin
            val wrapImage: View = helper.getView(R.id.ll_wrap_details_image)
            // 动态重设wrapImage参数(3等分,转dp
            val lp = wrapImage.layoutParams
            val margings = if (lp is ViewGroup.MarginLayoutParams) lp else ViewGroup.MarginLayoutParams(lp)
            val wrapTopMargin = DimenUtil.dip2px(AppConf.application, 2f)
            // The left margin is 2 raw pixels, while the right and bottom margins use 2dp
            // converted to pixels, and the top stays 0.
            margings.setMargins(2, 0, wrapTopMargin, wrapTopMargin)
            // 设定宽高
            lp.height = width
            lp.width = width
            GlideApp.with(mContext)
                    .load(item)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(rlImage)
            helper.addOnClickListener(R.id.rlImage)
        }

    }
}
