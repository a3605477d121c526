/*
 * Binds grid cells for uploaded images. Each cell's ll_wrap_show layout is sized to a square one
 * third of the remaining screen width. Flags on each ImageBean decide whether the add-picture icon
 * or the image area is shown. Taps on the add icon, the delete icon and the image are forwarded to
 * the adapter's child-click listener, which tells them apart by view id.
 */
package com.dallaria.moduletask.adpter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ImageBean

class UploadImageAdapter(layoutResId: Int, data: MutableList<ImageBean>) :
    BaseQuickAdapter<ImageBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Computed once per adapter. For example, if the screen is 1080 px and 75 dp is 225 px, each
     * cell is (1080 - 225) / 3 = 285 px.
     */
    private var width: Int? =
        (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.application, 75F)) / 3

    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        val view = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_show)
        val layoutParmas = view.layoutParams
        val p = if (layoutParmas is ViewGroup.MarginLayoutParams) {
            layoutParmas
        } else {
            ViewGroup.MarginLayoutParams(layoutParmas)
        }
        val m = DimenUtil.dip2px(AppConf.application, 16F)
        // The left margin is a raw 30 px, while the right and bottom margins use 16 dp.
        p.setMargins(30, 0, m, m)
        width?.let {
            layoutParmas.height = it
            layoutParmas.width = it
        }
        val ivSelectImage = helper.getView<AppCompatImageView>(R.id.iv_select_image)
        val rlImage = helper.getView<RelativeLayout>(R.id.rl_image)
        val llWrapShow = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_show)
        if (item.show) {
            ivSelectImage.visibility = View.VISIBLE
            rlImage.visibility = View.GONE
            llWrapShow.visibility = View.GONE
        } else {
            ivSelectImage.visibility = View.GONE
            rlImage.visibility = View.VISIBLE
            llWrapShow.visibility = View.VISIBLE
        }
        // This check runs after the show branch and overrides its choice for ll_wrap_show. With
        // show and methond both true, ll_wrap_show is visible next to the add icon.
        if (item.methond) {
            llWrapShow.visibility = View.VISIBLE
        } else {
            llWrapShow.visibility = View.GONE
        }
        GlideApp.with(mContext).load(item.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_image))
        helper.addOnClickListener(R.id.iv_select_image)
        helper.addOnClickListener(R.id.iv_found_delete)
        helper.addOnClickListener(R.id.iv_image)
    }
}
