/*
 * Fills one participant row per item with an avatar, a name and a refund button. Taps on the
 * button reach the adapter's child-click listener through the registered view id. The button is
 * hidden on the row whose memberId equals selfId. Every other row shows it, with a label and
 * background chosen by payStatus.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel

class TaskCloseDismissUserAdapter(layoutResId: Int, data: List<ActivityParticipantsModel>, val selfId: String?) :
    BaseQuickAdapter<ActivityParticipantsModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityParticipantsModel) {
        // A null avatar cancels any Glide load into this view and empties the image, so a reused
        // row does not keep the previous participant's picture.
        item.avatar?.let {
            GlideApp.with(mContext).load(it).centerCrop()
                .into(helper.getView<ImageView>(R.id.ri_task_close_dissolution_user_avatar))
        } ?: run {
            val avatarView = helper.getView<ImageView>(R.id.ri_task_close_dissolution_user_avatar)
            GlideApp.with(mContext).clear(avatarView)
            avatarView.setImageDrawable(null)
        }
        helper.setText(R.id.ri_task_close_dissolution_name, item.username)
        helper.addOnClickListener(R.id.tv_task_close_dissolution_btn)
        // Both sides may be null; when selfId is null, only rows whose memberId is also null hide
        // the button.
        if (selfId == item.memberId) {
            helper.setVisible(R.id.tv_task_close_dissolution_btn, false)
        } else {
            // Visibility is set in both branches because a reused holder may still carry the
            // hidden state from an earlier self row.
            helper.setVisible(R.id.tv_task_close_dissolution_btn, true)
            if (item.payStatus == 4) {//支付状态 4已退款
                helper.setText(R.id.tv_task_close_dissolution_btn, "已退款")
                helper.setBackgroundRes(R.id.tv_task_close_dissolution_btn, R.drawable.item_common_btn_normal)
            } else {
                helper.setText(R.id.tv_task_close_dissolution_btn, "退款")
                helper.setBackgroundRes(R.id.tv_task_close_dissolution_btn, R.drawable.item_common_btn_selected)
            }
        }

    }

}
