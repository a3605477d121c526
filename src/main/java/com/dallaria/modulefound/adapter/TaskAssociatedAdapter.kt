/*
 * Binds one task or activity card offered for linking: pay-type label, category icon, title,
 * price, urgency mark, button caption, avatar, labels, time range, participant counts and address.
 * Category 1 is treated as an activity and every other value as a task. Clicks on the whole card
 * and on its button are reported through the adapter's child-click listener.
 */
package com.dallaria.modulefound.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.TaskAssListBean

class TaskAssociatedAdapter
constructor(layoutResId: Int, data: List<TaskAssListBean>?) : BaseQuickAdapter<TaskAssListBean, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TaskAssListBean) {
        // 计算标签内容
        val PAY_TYPE: String = when {
            // Each branch matches payType against one of five OptionsUtil.PayType codes and shows
            // that entry's msg; a null or unmatched code leaves the label empty.
            item.payType != null && item.payType == OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
            item.payType != null && item.payType == OptionsUtil.PayType.CHARGE.code -> OptionsUtil.PayType.CHARGE.msg
            item.payType != null && item.payType == OptionsUtil.PayType.REWARD.code -> OptionsUtil.PayType.REWARD.msg
            item.payType != null && item.payType == OptionsUtil.PayType.OFFLINE_REWARD.code -> OptionsUtil.PayType.OFFLINE_REWARD.msg
            item.payType != null && item.payType == OptionsUtil.PayType.OFFLINE_CHARGE.code -> OptionsUtil.PayType.OFFLINE_CHARGE.msg
            else -> ""
        }
        helper.setText(R.id.tv_pay_type, PAY_TYPE)
        val iconId: Int

        // Category 1 picks the activity icon, hides the urgency mark and captions the button 关联活动.
        // Other categories get the task icon and 关联任务, and hide the mark only when emergency is
        // exactly 0, so a null emergency shows it.
        iconId = if (item.category == 1) R.mipmap.details_icon_activity else R.mipmap.details_icon_task
        GlideApp.with(mContext)
                .load(iconId)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.iv_task_icon))
        // 标题
        helper.setText(R.id.tv_task_title, item.title)
        // 付费方式
        helper.setText(R.id.tv_task_pay_way, if (item.price != null) "￥" + item.price else "")
        // 是否紧急
        if (item.category == 1) {
            (helper.getView<View>(R.id.tv_task_emergency) as AppCompatImageView).visibility = View.GONE
            helper.setText(R.id.tv_button, "关联活动")
        } else {
            (helper.getView<View>(R.id.tv_task_emergency) as AppCompatImageView).visibility = if (item.emergency != null && item.emergency == 0) View.GONE else View.VISIBLE
            helper.setText(R.id.tv_button, "关联任务")
        }

        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.getView<ImageView>(R.id.iv_task_avatar))
        //标签加载
        val wrapLabel: LinearLayoutCompat = helper.getView(R.id.ll_wrap_label)
        // Cleared first because recycled rows keep labels added for a previous item.
        wrapLabel.removeAllViews()
        //label
        if (item.labelName != null) {
            for (e in item.labelName) {
                val layoutLabel: View = mLayoutInflater.inflate(R.layout.item_task_label, null)
                // 初始化视图
                val tvLabelDesc: AppCompatTextView = layoutLabel.findViewById(R.id.tv_label_desc)
                tvLabelDesc.setText(e)
                wrapLabel.addView(layoutLabel)
            }
        }
        //日期时间
        if (item.beginTime == "") helper.setText(R.id.tv_task_time, "时间：" + CommonUtil.formatDate(item.endTime))
        // The three checks run in order and the last matching one wins. An empty beginTime shows
        // only the end, an empty endTime only the begin, and when both are set the range is shown
        // as begin--end. If both are empty, this check overrides the first one.
        if (item.endTime == "") helper.setText(R.id.tv_task_time, "时间：" + CommonUtil.formatDate(item.beginTime))
        if (item.beginTime != "" && item.endTime != "") helper.setText(R.id.tv_task_time, "时间" + CommonUtil.formatDate(item.beginTime) + "--" + CommonUtil.formatDate(item.endTime))
        //详情
        helper.setText(R.id.tv_task_desc, item.username + " | " + item.count + "人/ " + item.people + "人")
        // 地址
        helper.setText(R.id.tv_task_address, "地址:" + item.address)
        // Both the whole card and its button are registered, so the child-click listener must tell
        // them apart by view id.
        helper.addOnClickListener(R.id.ll_wrap)
        helper.addOnClickListener(R.id.tv_button)
    }
}
