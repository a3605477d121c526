/*
 * Binds blocked-user rows with a centre-cropped avatar and the username. Only the avatar is
 * registered as a clickable child, so taps elsewhere on the row do not reach the child-click
 * listener.
 */
package com.dallaria.modulemember.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserBlackListBean

class MemberUserBlackListAdapter(layoutResId: Int, data: List<UserBlackListBean>?) :
    BaseQuickAdapter<UserBlackListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserBlackListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .into(helper.getView<ImageView>(R.id.rivUserAvatar))
        helper.setText(R.id.tvUserName, item.username)
        helper.addOnClickListener(R.id.rivUserAvatar)
    }
}
