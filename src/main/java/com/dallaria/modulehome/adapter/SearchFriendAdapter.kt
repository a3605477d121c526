package com.dallaria.modulehome.adapter

import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulehome.R

class SearchFriendAdapter(layoutResId: Int, data: List<UserProfileBean>?) :
        BaseQuickAdapter<UserProfileBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserProfileBean?) {
        // The username is split into its first character and the rest, e.g. "Alice" gives "A" and
        // "lice". An empty username gives two empty strings, and a null item or name sets null
        // text.
        val substring = item?.username?.take(1)
        val substring1 = item?.username?.drop(1)
        helper.setText(R.id.tv_user_name, substring)
        helper.setText(R.id.tv_user_name_end, substring1)
        GlideApp.with(mContext).load(item?.avatar).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<View>(R.id.riv_user_avatar) as RoundedImageView)
        helper.addOnClickListener(R.id.ll_wrap_user_info)

    }
}
