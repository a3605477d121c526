/*
 * Binds each CommunicationBean to a row showing its avatar, its username and an add-friend button
 * that appears only for users who are not yet friends.
 */
package com.dallaria.modulehome.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.CommunicationBean

class CommunicationAdapter(layoutResId: Int, data: List<CommunicationBean>?) :
    BaseQuickAdapter<CommunicationBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommunicationBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView<ImageView>(R.id.rivUserAvatar))
        helper.setText(R.id.tvUserName, item.username)
        val view = helper.getView<AppCompatTextView>(R.id.tvAddFriend)
        if (item.isFriend) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // The tap is forwarded as an item-child click to the adapter's listener. It is
            // registered only while the button is visible.
            helper.addOnClickListener(R.id.tvAddFriend)
        }
    }
}
