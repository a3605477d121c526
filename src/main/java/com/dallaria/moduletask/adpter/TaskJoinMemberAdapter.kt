/*
 * Binds share-menu rows: each ActivityShareMenu supplies the caption and an image URL that Glide
 * loads centre-cropped, and isLine decides whether the row's bottom divider shows.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityShareMenu

class TaskJoinMemberAdapter(layoutResId: Int, data: List<ActivityShareMenu>?) : BaseQuickAdapter<ActivityShareMenu, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ActivityShareMenu) {
        helper.setText(R.id.tv_join_member_menu_text, item.name)

        GlideApp.with(mContext).load(item.imageUrl).centerCrop().into(helper.getView<ImageView>(R.id.iv_join_member_menu_icon))

        // Both branches set the divider, so a recycled row always reflects the current item's
        // isLine.
        if (item.isLine) {
            helper.setVisible(R.id.v_join_member_menu_bottom_line, true)
        } else {
            helper.setVisible(R.id.v_join_member_menu_bottom_line, false)
        }
    }
}
