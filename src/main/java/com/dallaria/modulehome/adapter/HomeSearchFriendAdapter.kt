/*
 * Binds user search results, each with an avatar, a username and an ID line, and forwards taps on
 * the whole row to the child-click listener.
 */
package com.dallaria.modulehome.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.UserInfoBean

class HomeSearchFriendAdapter(layoutResId: Int, data: List<UserInfoBean>?) : BaseQuickAdapter<UserInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfoBean) {

        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView<ImageView>(R.id.riv_user_avatar))
        helper.setText(R.id.tv_user_name, item.username)
        // The id is prefixed; id 1024 shows "ID:1024".
        helper.setText(R.id.tv_user_name_end, "ID:" + item.id)
        helper.addOnClickListener(R.id.ll_wrap_user_info)

    }
}
