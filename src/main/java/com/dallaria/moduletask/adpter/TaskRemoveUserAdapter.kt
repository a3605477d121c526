/*
 * Binds participants in a removal list with an avatar, a name and a remove button whose taps reach
 * the host screen as child clicks.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class TaskRemoveUserAdapter(layoutResId: Int, data: MutableList<ActivityParticipantsModel>):
    BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        item.run {

            // With no avatar, clearing the view cancels any load still pending from a recycled
            // row, and removing the drawable keeps the previous user's picture from showing.
            avatar?.let {
                GlideApp.with(mContext).load(it)
                    .centerCrop().into(helper.getView(R.id.ri_task_remove_user_avatar))
            } ?: run {
                val avatarView = helper.getView<ImageView>(R.id.ri_task_remove_user_avatar)
                GlideApp.with(mContext).clear(avatarView)
                avatarView.setImageDrawable(null)
            }

            helper.setText(R.id.ri_task_remove_user_name,username)
            helper.addOnClickListener(R.id.tv_task_remove_argeen)
        }
    }
}
