/*
 * Binds each RewardYiCoinModel into a reward cell: the selection flag picks the background, the
 * amount fills the text view and drawableId is loaded by Glide into the picture view.
 */
package com.dallaria.ktbaselibrary.adapter

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.R
import com.dallaria.ktbaselibrary.data.RewardYiCoinModel

class DialogRewardAdapter(layoutResId: Int, data: List<RewardYiCoinModel>) : BaseQuickAdapter<RewardYiCoinModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RewardYiCoinModel) {
        // Both branches set the background because convert runs for every bound row, and a
        // recycled view would otherwise keep the previous item's selected look.
        if (item.isSelected) {
            helper.setBackgroundRes(R.id.ll_reward_yi_coin_bg, R.drawable.item_reward_status_selected)
        } else {
            helper.setBackgroundRes(R.id.ll_reward_yi_coin_bg, R.drawable.item_reward_status_normal)
        }
        helper.setText(R.id.tv_reward_yi_coin_text, item.amount)
        GlideApp.with(mContext)
                .load(item.drawableId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(helper.getView<ImageView>(R.id.iv_reward_yi_coin_pic))
    }
}
