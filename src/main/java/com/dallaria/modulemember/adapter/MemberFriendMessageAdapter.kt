/*
 * Renders friend request notifications with avatar, name, message and time. A status switch then
 * decides whether the agree and reject buttons or a result label appear. Agree, reject and avatar
 * taps are reported as child clicks to the owning screen.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.FriendMessageStatus
import com.dallaria.modulemember.data.protocal.FriendMessageListBean

/**
 * @Description:朋友通知适配器
 */
class MemberFriendMessageAdapter(layoutResId: Int, data: List<FriendMessageListBean>?) : BaseQuickAdapter<FriendMessageListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FriendMessageListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView(R.id.from_account_head_image))
        helper.setText(R.id.from_account_text, item.username) // 用户名
        helper.setText(R.id.content_text, item.message)
        // createTime is shown as given, with no formatting.
        helper.setText(R.id.notification_time, item.createTime)

        // Every branch sets all three views because rows are recycled. INIT shows both buttons,
        // PASSED shows 已同意, and any other status, including codes not listed, shows 已拒绝.
        when{
            item.status == FriendMessageStatus.status.INIT.code ->{
                helper.getView<Button>(R.id.agree).visibility = View.VISIBLE // 同意
                helper.getView<Button>(R.id.reject).visibility = View.VISIBLE // 拒绝
                helper.getView<TextView>(R.id.operator_result).visibility = View.GONE // 操作结果
            }
            item.status == FriendMessageStatus.status.PASSED.code ->{
                helper.getView<Button>(R.id.agree).visibility = View.GONE // 同意
                helper.getView<Button>(R.id.reject).visibility = View.GONE // 拒绝
                helper.getView<TextView>(R.id.operator_result).visibility = View.VISIBLE // 操作结果
                helper.getView<TextView>(R.id.operator_result).text = "已同意"
            }
            else ->{
                helper.getView<Button>(R.id.agree).visibility = View.GONE // 同意
                helper.getView<Button>(R.id.reject).visibility = View.GONE // 拒绝
                helper.getView<TextView>(R.id.operator_result).visibility = View.VISIBLE // 操作结果
                helper.getView<TextView>(R.id.operator_result).text = "已拒绝"
            }
        }
        // Listeners are added whatever the status; in the handled states the hidden buttons are
        // GONE, so they receive no taps.
        helper.addOnClickListener(R.id.agree)
        helper.addOnClickListener(R.id.reject)
        helper.addOnClickListener(R.id.from_account_head_image)
    }
}
