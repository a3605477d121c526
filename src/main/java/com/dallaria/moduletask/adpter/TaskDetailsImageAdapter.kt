/*
 * Binds image URLs to square, rounded grid cells and registers each shown image for the adapter's
 * child-click listener. The cell size is computed once per adapter instance and reused on every
 * bind.
 */
package com.dallaria.moduletask.adpter

import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R

class TaskDetailsImageAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * Screen width minus 75 dp, split into three columns; if dip2px gives 225 px on a 1080 px
     * screen, each cell is 285 px wide and high.
     */
    private var width =
        (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.application, 75f)) / 3

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<RoundedImageView>(R.id.rl_details_image)
        // An empty URL clears and hides the cell, with no image load and no click listener.
        if (item != "") {
            val view1 = helper.getView<View>(R.id.ll_wrap_details_image)
            // Set back to VISIBLE because a reused holder may have been hidden by an earlier empty
            // URL.
            view1.visibility = View.VISIBLE
            val layoutParams = view1.layoutParams
            val params = layoutParams as? ViewGroup.MarginLayoutParams
                ?: ViewGroup.MarginLayoutParams(layoutParams)
            val dip2px = DimenUtil.dip2px(AppConf.application, 10f)
            // Right and bottom margins of 10 dp space the cells, while top and left stay at 0.
            params.setMargins(0, 0, dip2px, dip2px)
            layoutParams.width = width
            layoutParams.height = width

            GlideApp.with(mContext).load(item).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(view)
            helper.addOnClickListener(R.id.rl_details_image)
        } else {
            GlideApp.with(mContext).clear(view)
            view.setImageDrawable(null)
            view.setOnClickListener(null)
            helper.getView<View>(R.id.ll_wrap_details_image).visibility = View.GONE
        }
    }
}
