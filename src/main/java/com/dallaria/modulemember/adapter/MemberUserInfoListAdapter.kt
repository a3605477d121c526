/*
 * Binds follow and fan list rows with a centre-cropped avatar and the username. Only the avatar is
 * exposed as a clickable child, so the host's child-click listener receives taps on it together
 * with the row position.
 */
package com.dallaria.modulemember.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MemberUserInfoListBean

/**
 *关注，粉丝
 *
 * */
class MemberUserInfoListAdapter(layoutResId: Int, data: List<MemberUserInfoListBean>?) :
    BaseQuickAdapter<MemberUserInfoListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MemberUserInfoListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .into(helper.getView<ImageView>(R.id.rivUserAvatar))
        helper.setText(R.id.tvUserName, item.username)
        helper.addOnClickListener(R.id.rivUserAvatar)
    }
}
