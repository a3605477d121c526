/*
 * Binds friend requests to rows with a name, a description, a rounded avatar and a status label.
 * The label's text and background show whether the request is already accepted.
 */
package com.dallaria.modulehome.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R
import com.dallaria.modulehome.entity.FriendListBean

class FriendListAdapter(layoutResId: Int, data: List<FriendListBean>) : BaseQuickAdapter<FriendListBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: FriendListBean) {
        helper.setText(R.id.tv_user_nick_name, item.name)
        helper.setText(R.id.tv_user_desc, item.content)
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView<View>(R.id.riv_user_avatar) as RoundedImageView)
        // Accepted rows show 已同意, with the background cleared by resource 0. Other rows show 同意 on
        // the success button background.
        if (item.isMyFriend) {
            helper.setText(R.id.tv_user_stauts, "已同意")
            helper.getView<AppCompatTextView>(R.id.tv_user_stauts).setBackgroundResource(0)
        } else {
            helper.setText(R.id.tv_user_stauts, "同意")
            helper.getView<AppCompatTextView>(R.id.tv_user_stauts).setBackgroundResource(R.drawable.btn_success_background)
        }
        // This is registered in both states, so the child-click handler also gets taps on accepted
        // rows and must check isMyFriend itself.
        helper.addOnClickListener(R.id.tv_user_stauts)
    }
}
