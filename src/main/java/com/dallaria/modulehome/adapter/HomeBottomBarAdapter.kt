/*
 * Binds bottom navigation tabs, each with a title, a selected or unselected icon and text colour,
 * and a badge driven by the item's count.
 */
package com.dallaria.modulehome.adapter

import android.graphics.Color

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R
import com.dallaria.modulehome.entity.TabEntity

class HomeBottomBarAdapter(layoutResId: Int, data: List<TabEntity>?) :
        BaseQuickAdapter<TabEntity, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: TabEntity) {

        helper.setText(R.id.tv_bottom_item, item.title)
        val isSelected = item.isSelected
        val icon = if (isSelected) item.selectedIcon else item.unSelectedIcon
        val layoutPosition = helper.layoutPosition
        val count = item.count
        // With a positive count, the tab at layout position 3 shows only a dot (iv_notice_number),
        // while other tabs show the count bubble. A zero or negative count hides both.
        if (count > 0) {
            if (layoutPosition == 3) {
                // setGone(id, false) hides the view as GONE, and setGone(id, true) makes it
                // visible.
                helper.setGone(R.id.cv_bottom_bar_pop, false)
                helper.setGone(R.id.iv_notice_number, true)
            } else {
                helper.setGone(R.id.cv_bottom_bar_pop, true)
                // Counts above 99 are capped in the text; 150 shows "99+" and 42 shows "42".
                val countStr = if (count > 99) "99+" else count.toString().toString()
                helper.setText(R.id.tv_bottom_bar_pop_count, countStr)
            }

        } else {
            helper.setGone(R.id.cv_bottom_bar_pop, false)
            helper.setGone(R.id.iv_notice_number, false)
        }
        // Selected tab text is #333333 and unselected tab text is the lighter #999999.
        if (isSelected) {
            helper.setTextColor(R.id.tv_bottom_item, Color.parseColor("#333333"))
        } else {
            helper.setTextColor(R.id.tv_bottom_item, Color.parseColor("#999999"))
        }

        val imageView = helper.getView<AppCompatImageView>(R.id.icon_bottom_item)
        GlideApp.with(mContext).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().into(imageView)

    }
}
