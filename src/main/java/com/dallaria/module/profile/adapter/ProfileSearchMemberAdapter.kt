/*
 * Binds each searched user row: GlideApp loads the avatar center-cropped, the username and an
 * "ID:" label are shown, and the row wrapper becomes a child click target.
 */
package com.dallaria.module.profile.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.UserInfoBean

/**
 * 搜索用户信息列表适配器
 */
class ProfileSearchMemberAdapter(
    layoutResId: Int,
    data: List<UserInfoBean>?
) : BaseQuickAdapter<UserInfoBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserInfoBean) {
        /** 用户头像 */

        GlideApp.with(mContext)
            .load(item.avatar)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.riv_user_avatar))

        helper.setText(R.id.tv_user_name, item.username)
            .setText(R.id.tv_user_name_end, "ID:${item.id}")

        // Taps on this wrapper reach the adapter's child-click listener along with the row
        // position, so the hosting screen picks the user from there.
        helper.addOnClickListener(R.id.ll_wrap_user_info)
    }
}
