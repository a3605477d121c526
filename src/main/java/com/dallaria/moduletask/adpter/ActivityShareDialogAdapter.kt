/*
 * Binds share-menu entries to list rows: each row loads the entry's imageUrl into a center-cropped
 * image through Glide and shows the entry's name as its title.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityShareMenu

class ActivityShareDialogAdapter(layoutResId: Int, data: MutableList<ActivityShareMenu>?):BaseQuickAdapter<ActivityShareMenu, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: ActivityShareMenu) {


        // mContext is the adapter's context from BaseQuickAdapter, so the image request is tied to
        // that context.
        GlideApp.with(mContext)
                .load(item.imageUrl)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.rc_item_share_pic))//图片

        helper.setText(R.id.rc_item_share_title, item.name)
    }

}
