/*
 * Renders participant rows for a bounty record list. Each row shows the avatar (blank when there
 * is none), the username, and a reward view whose text and background depend on isOwner and
 * payStatus. For the owner, payStatus 5 shows the rewarded label with the normal background. Any
 * other status shows the pay prompt with the selected background, and the view reports clicks to
 * the child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class BountyRecordAdapter(layoutResId: Int, data: List<ActivityParticipantsModel>?, private val creatorId: String, private val isOwner: Boolean) : BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        val avatar = item.avatar
        if (avatar != null) {

            GlideApp.with(mContext)
                    .load(avatar)
                    .centerCrop()
                    .into(helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar))
        } else {
            // Rows are recycled, so a view reused from a row with an avatar would keep that image
            // or receive a late load. Clearing through Glide cancels the pending request, and the
            // null drawable blanks the view.
            val avatarView = helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar)
            GlideApp.with(mContext).clear(avatarView)
            avatarView.setImageDrawable(null)
        }
        helper.setText(R.id.ri_task_bounty_record_user_name, item.username)

        if (isOwner) {
            // Example: payStatus 5 gives the rewarded label, while 0, 3 or any other value gives
            // the pay prompt.
            if (item.payStatus == 5) {
                helper.setText(R.id.tv_bounty_record_reward, "已打赏")
                helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
            } else {
                helper.setText(R.id.tv_bounty_record_reward, "支付赏金")
                helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_selected)
            }
            helper.addOnClickListener(R.id.tv_bounty_record_reward)
        } else {
            when (item.payStatus) {

            }
            // Non-owners see the participant's username in the reward view, always on the normal
            // background.
            helper.setText(R.id.tv_bounty_record_reward, item.username)
            helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
        }
    }
}
