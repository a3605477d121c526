/*
 * Lays out organization-type choices as equal-width tiles, each with a name, a picture and a
 * border that reflects the item's isSelect flag. The adapter only reads the selection state stored
 * on the items, so changing a selection means updating those flags and rebinding the rows.
 */
package com.dallaria.modulemember.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.OrganizationBean

class OrganizationTypeAdapter(layoutResId: Int, data: List<OrganizationBean>?) :
    BaseQuickAdapter<OrganizationBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Computed once when the adapter is built, as half of the screen width minus 53 dp. For
     * example, a 1080 px screen at density 3 gives (1080 - 159) / 2 = 460 px per tile, subject to
     * dip2px rounding.
     */
    private var width = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.application, 53f)) / 2

    override fun convert(helper: BaseViewHolder, item: OrganizationBean) {
        val llWrap = helper.getView<LinearLayoutCompat>(R.id.llWrap)
        val layoutParams = llWrap.layoutParams
        val params = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else ViewGroup.MarginLayoutParams(layoutParams)
        params.setMargins(
            DimenUtil.dip2px(AppConf.application, 16f),
            DimenUtil.dip2px(AppConf.application, 20f),
            DimenUtil.dip2px(AppConf.application, 16f),
            10
        )

        // The width goes onto the view's existing layout params object, not onto the params
        // variable above.
        layoutParams.width = width

        helper.setText(R.id.tv_oragnization_name, item.name)
        GlideApp.with(mContext).load(item.pic).centerCrop().into(helper.getView<ImageView>(R.id.riv_image_type))

        // Both branches set a background, so a recycled tile never keeps the previous item's
        // border.
        if (item.isSelect) {
            llWrap.setBackgroundResource(R.drawable.item_background_border_yellow)
        } else {
            llWrap.setBackgroundResource(R.drawable.item_background_border_white)
        }
        helper.addOnClickListener(R.id.llWrap)

    }
}
