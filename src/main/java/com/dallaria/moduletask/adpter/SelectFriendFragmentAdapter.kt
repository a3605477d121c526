/*
 * Shows selected friends with their avatar and userName. The remove icon on each row reports
 * clicks to the child-click listener, which receives the row's position.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.FriendUserInfo

class SelectFriendFragmentAdapter(layoutResId: Int, data: MutableList<FriendUserInfo>?) : BaseQuickAdapter<FriendUserInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FriendUserInfo) {
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_member_avatar))
        helper.setText(R.id.tv_user_name, item.userName)
        helper.addOnClickListener(R.id.iv_remove_member)
    }
}
