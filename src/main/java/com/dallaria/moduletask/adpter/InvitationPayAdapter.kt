/*
 * Renders participant rows for charging invitees. Each row shows the avatar (blank when null), the
 * username, and a charge view whose label and background follow payStatus. payStatus 3 shows the
 * charged label with the normal background, and any other status shows the apply-to-charge prompt
 * with the selected background. The view is hidden on the row whose memberId equals creatorId, and
 * its clicks go to the child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class InvitationPayAdapter(layoutResId: Int, data: MutableList<ActivityParticipantsModel>?, private val creatorId: String, private val isOwner: Boolean) : BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        val avatar = item.avatar
        if (avatar != null) {

            GlideApp.with(mContext)
                    .load(avatar)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar))
        } else {
            // Clearing both the Glide request and the drawable stops a recycled row from showing
            // the previous participant's avatar.
            val avatarView = helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar)
            GlideApp.with(mContext).clear(avatarView)
            avatarView.setImageDrawable(null)
        }
        helper.setText(R.id.ri_task_bounty_record_user_name, item.username)
        helper.addOnClickListener(R.id.tv_bounty_record_reward)

        if (item.payStatus == 3) {
            helper.setText(R.id.tv_bounty_record_reward, "已收费")
            helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
        } else {
            helper.setText(R.id.tv_bounty_record_reward, "申请收费")
            helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_selected)
        }
        // the creator gets no charge button
        if (item.memberId == creatorId) {
            helper.setVisible(R.id.tv_bounty_record_reward, false)
        } else {
            // Visibility is set back to true in every other case, because a holder recycled from
            // the creator's row would otherwise stay hidden.
            helper.setVisible(R.id.tv_bounty_record_reward, true)
        }
    }
}
