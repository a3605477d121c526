/*
 * Binds each participant row of the reward list. It loads or clears the avatar, sets the username,
 * and styles one reward button by payout state and by whether the row is the viewing user's. Taps
 * on that button go to the adapter's child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class TaskRewardUserAdapter(layoutResId: Int, data: List<ActivityParticipantsModel>?, private val currentUserId: String) :
    BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        val data = item
        data.apply {
            avatar?.let {
                GlideApp.with(mContext).load(it).centerCrop().into(helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar))
            } ?: run {
                val avatarView = helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar)
                GlideApp.with(mContext).clear(avatarView)
                avatarView.setImageDrawable(null)
            }
            helper.setText(R.id.ri_task_bounty_record_user_name, username)

            // Branch order matters: a paid row shows the collected label even for the current
            // user, so only that user's unpaid rows get the highlighted claim button.
            when {
                // 5: reward already paid out
                payStatus == 5 -> {
                    helper.setText(R.id.tv_bounty_record_reward, "已领取")
                    helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
                }
                currentUserId == memberId -> {
                    helper.setText(R.id.tv_bounty_record_reward, "申领赏金")
                    helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_selected)
                }
                else -> {
                    helper.setText(R.id.tv_bounty_record_reward, "未领取")
                    helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
                }
            }

            helper.addOnClickListener(R.id.tv_bounty_record_reward)
        }
    }
}
