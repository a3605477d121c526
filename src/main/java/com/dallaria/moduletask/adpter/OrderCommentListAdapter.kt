/*
 * Binds order comments to rows: the avatar, username, creation time, score and comment text. Taps
 * on the avatar go to the child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.ui.rating.RatingShow
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderCommentListBean

class OrderCommentListAdapter(layoutResId: Int, data: List<OrderCommentListBean>?) :
    BaseQuickAdapter<OrderCommentListBean, BaseViewHolder>(
        layoutResId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: OrderCommentListBean) {
        GlideApp.with(mContext)
            .load(item.avatar)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.rivUserAvatar))
        helper.setText(R.id.tvUserName, item.username)
        helper.setText(R.id.tvTime, item.createTime)
        // startCount is called on every bind with this item's score, so a recycled row gets the
        // current comment's score.
        helper.getView<RatingShow>(R.id.ratingScoreComment).startCount(item.score)
        helper.setText(R.id.tvContent, item.comment)
        helper.addOnClickListener(R.id.rivUserAvatar)
    }
}
