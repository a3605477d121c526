/*
 * Binds each image URL to a square cell in a three-across grid. The cell side is computed once in
 * init and applied to every non-empty item, which also gets a centre-cropped Glide load and a
 * child click on R.id.rlImage for the owning adapter to handle.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R

/**
 * @Description: 图片适配器
 */
class ImageAdapter(layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    private var width = 0

    init {
        // The side is the screen width less DimenUtil.dip2px(…, 100f), split three ways; with a
        // screen width of 1080 and a dip2px result of 300, that gives (1080 - 300) / 3 = 260.
        width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.application, 100f)) / 3
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val ivCover = helper.getView<RoundedImageView>(R.id.rlImage)
        // An empty string gets none of the sizing, image loading or click setup.
        if (item != "") {
            val llWrapDetails = helper.getView<View>(R.id.ll_wrap_details_image)
            val lp = llWrapDetails.layoutParams
            val margins = lp as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(lp)
            val space2 = DimenUtil.dip2px(AppConf.application, 2f)
            margins.setMargins(2, 0, space2, space2)

            lp.width = width
            lp.height = width

            GlideApp.with(mContext).load(item).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ivCover)
            helper.addOnClickListener(R.id.rlImage)
        }
    }
}
