/*
 * Binds activity participants into rows showing an avatar, a name and a fee button whose label
 * depends on payment status and on whether the row is the current user. selfId is fixed at
 * construction and compared with each item's memberId to decide whether that row offers a pay
 * action. The fee button is registered as a child click for the host screen.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class TaskPayUserAdapter(layoutResId: Int, data: MutableList<ActivityParticipantsModel>?, private val selfId: String) :
    BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        item.apply {
            // A null avatar clears the view instead of leaving it unchanged, because a recycled
            // view could still show, or still be loading, the previous participant's avatar; clear
            // cancels that pending load before the drawable is emptied.
            avatar?.let {
                GlideApp.with(mContext).load(it)
                    .centerCrop().into(helper.getView(R.id.ri_bounty_record_user_avatar))
            } ?: run {
                val avatarView = helper.getView<ImageView>(R.id.ri_bounty_record_user_avatar)
                GlideApp.with(mContext).clear(avatarView)
                avatarView.setImageDrawable(null)
            }
            helper.setText(R.id.ri_task_bounty_record_user_name, username)
            helper.addOnClickListener(R.id.tv_bounty_record_reward)
            // A payStatus of 3 shows "charged" on the normal background for everyone. Any other
            // value shows "pay fee" with the selected background on the row whose memberId equals
            // selfId, and "awaiting charge" on everyone else's row.
            when (payStatus) {
                3 -> {
                    helper.setText(R.id.tv_bounty_record_reward, "已收费")
                    helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
                }
                else -> {
                    if (selfId == memberId){
                        helper.setText(R.id.tv_bounty_record_reward, "支付费用")
                        helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_selected)

                    }else{
                        helper.setText(R.id.tv_bounty_record_reward, "待收费")
                        helper.setBackgroundRes(R.id.tv_bounty_record_reward, R.drawable.item_common_btn_normal)
                    }


                }
            }


        }
    }
}
