/*
 * Binds notice rows in one of two modes, chosen by the type passed at construction. Type 9 shows a
 * user or organization image with the username. Any other type shows one of two bundled icons,
 * picked by category, with the message text. Both modes set the title, the formatted creation time
 * and a click hook on the row. type never changes after construction, so one adapter instance
 * stays in one mode.
 */
package com.dallaria.modulemember.adapter

import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.NoticeListBean

class MemberNoticeDelegateAdapter(
    layoutResdId: Int, data: List<NoticeListBean>?, type: Int
) : BaseQuickAdapter<NoticeListBean, BaseViewHolder>(layoutResdId, data) {
    /**
     * Declared nullable, but init always sets it from the constructor's non-null Int.
     */
    private var type: Int? = null

    init {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: NoticeListBean) {
        when (type ?: null) {
            9 -> {
                // With no org the sender's avatar is loaded. Otherwise org.logo is used, so an
                // attached org takes priority over the avatar.
                if (item.org == null) {
                    GlideApp.with(mContext).load(item.avatar).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<ImageView>(R.id.iv_menu_icon))
                } else {
                    GlideApp.with(mContext).load(item.org!!.logo).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<ImageView>(R.id.iv_menu_icon))
                }
            }
            else -> {
                GlideApp.with(mContext)
                    .load(when (item.category ?: null) {
                        1 -> R.mipmap.details_icon_activity
                        else -> R.mipmap.details_icon_task
                    }
                    ).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(helper.getView<ImageView>(R.id.iv_menu_icon))
            }
        }

        helper.setText(R.id.tv_menu_title, item.title)
        // The same type switch as above, so type 9 rows put username in the context line and all
        // other rows put message there.
        when (type ?: null) {
            9 -> helper.setText(R.id.tv_menu_context, item.username)
            else -> helper.setText(R.id.tv_menu_context, item.message)
        }
        helper.setText(R.id.tv_menu_time, CommonUtil.formatDate(item.createTime))
        helper.addOnClickListener(R.id.rl_member_notice)
    }
}
