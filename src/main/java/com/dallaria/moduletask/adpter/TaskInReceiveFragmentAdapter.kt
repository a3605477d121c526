/*
 * Binds one order row per OrderStatusListBean: the category picks the activity or task wording and
 * icon, payType and price fill the fee line, and labelName is rebuilt into inflated label chips.
 * Whether the current user created the order selects a creator branch or a visitor branch, and
 * that branch sets the text, background and colour of the action button from status and subStatus.
 * convert runs on every bind of a recycled holder, so it clears text, labels and backgrounds
 * before filling them. Only states the user can act on register tv_button as a child click;
 * ll_wrap_order is registered on every row.
 */
package com.dallaria.moduletask.adpter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import org.jetbrains.anko.textColor

/**
 * 订单列表适配器
 */
class TaskInReceiveFragmentAdapter(layoutResdId: Int, data: List<OrderStatusListBean>?) :
        BaseQuickAdapter<OrderStatusListBean, BaseViewHolder>(layoutResdId, data) {


    override fun convert(helper: BaseViewHolder, item: OrderStatusListBean) {
        // The activity category gives 活动 wording, and any other value, null included, falls back
        // to task wording. starType is used only by the creator's start button.
        val type = if (item.category == CatConst.CategoryType.ACVTIVITY.code) "活动" else "任务"
        val starType = if (item.category == CatConst.CategoryType.ACVTIVITY.code) "开始活动" else "开始任务"
        // Here category goes through toInt before the compare, so a null category yields null and
        // gets the task icon.
        val imagePic = if (item.category?.toInt() == CatConst.CategoryType.ACVTIVITY.code) R.mipmap.details_icon_activity else R.mipmap.details_icon_task

        GlideApp.with(mContext)
                .load(imagePic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.getView(R.id.iv_task_image))


        // Both ends go through CommonUtil.formatDate. An activity row reads 活动时间:<begin>--<end>,
        // and any other category reads 任务时间:<begin>--<end>.
        helper.setText(R.id.tv_task_time, "$type" + "时间:" + CommonUtil.formatDate(item.beginTime) + "--" + CommonUtil.formatDate(item.endTime))
        helper.setText(R.id.tv_task_title, item.title)

        // Maps the pay type code to its display text. An unknown or null code yields an empty
        // string, so a recycled row does not keep the previous item's pay text.
        val pay = when (item.payType) {
            OptionsUtil.PayType.FREE.code -> {//免费
                OptionsUtil.PayType.FREE.msg
            }
            OptionsUtil.PayType.CHARGE.code -> {
                OptionsUtil.PayType.CHARGE.msg

            }
            OptionsUtil.PayType.REWARD.code -> {
                OptionsUtil.PayType.REWARD.msg

            }
            OptionsUtil.PayType.OFFLINE_REWARD.code -> {
                OptionsUtil.PayType.OFFLINE_REWARD.msg

            }
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> {
                OptionsUtil.PayType.OFFLINE_CHARGE.msg

            }
            else -> {
                ""
            }
        }
        helper.setText(R.id.tv_pay_type, pay)

        // A price of 12 shows as ￥12. A null price clears the field rather than letting the
        // concatenation print null.
        if (item.price != null) {
            helper.setText(R.id.tv_status_price, "￥" + item.price)
        } else {
            helper.setText(R.id.tv_status_price, "")
        }

        // The urgent marker shows only when the category is a task and emergency is exactly the
        // string 1. Every other case sets it to GONE, so it takes no space.
        helper.getView<AppCompatImageView>(R.id.tv_task_emergency).visibility = if (item.category == CatConst.CategoryType.TASK.code && item.emergency == "1") View.VISIBLE else View.GONE
        //构建标签
        val linearLayoutWarp = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_label)
        // Holders are recycled, so the label container is emptied first. Without this, the chips
        // of earlier items would pile up beside the current ones.
        linearLayoutWarp.removeAllViews()

        item.labelName?.forEach {
            // The chip is inflated without a parent, so its root's layout attributes are not
            // applied and addView gives it the container's default params. A null labelName adds
            // no chips.
            val inflate = mLayoutInflater.inflate(R.layout.item_task_label, null)
            inflate.findViewById<View>(R.id.tv_label_desc).apply {
                (this as AppCompatTextView).text = it
            }
            linearLayoutWarp.addView(inflate)
        }

        // The row counts as the creator's when creatorUserId equals AppConf.user's id. With no
        // user set, the right side is null, so only a null creatorUserId would match.
        val isAdmin = item.creatorUserId == AppConf.user?.id
        // Creator rows show the send icon and all other rows show the join icon.
        GlideApp
                .with(mContext)
                .load(if (isAdmin) R.mipmap.task_send_icon else R.mipmap.task_join_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(helper.getView(R.id.iv_image_icon))



        val textViewButton = helper.getView<AppCompatTextView>(R.id.tv_button)
        // The button shows; the branches below set its text, background and colour.
        textViewButton.visibility = View.VISIBLE
        if (isAdmin) {
            //^管理员
            if (item.status != null && item.status == CatConst.UserOrderStatus.unService.code) {
                textViewButton.text = "待接受"
                textViewButton.setBackgroundResource(0)
                textViewButton.textColor = Color.parseColor("#FED846")
            }
            // This `when` sets the final creator-side label. The pending label above stays, and
            // any status not listed, null included, ends as "已取消".
            when (item.status) {
                CatConst.UserOrderStatus.unService.code -> {}
                // Accepted but not started: the button reads 开始活动 or 开始任务 and registers a child
                // click so the adapter's item-child click listener can act on it.
                CatConst.UserOrderStatus.unReceive.code -> {
                    textViewButton.text = "$starType"
                    textViewButton.setBackgroundResource(R.drawable.item_add_friend_background)
                    textViewButton.textColor = Color.parseColor("#FF202020")
                    helper.addOnClickListener(R.id.tv_button)
                }
                // In service: the button reads 完成活动 or 完成任务 and is also clickable.
                CatConst.UserOrderStatus.inService.code -> {
                    textViewButton.text = "完成$type"
                    textViewButton.setBackgroundResource(R.drawable.item_add_friend_background)
                    textViewButton.textColor = Color.parseColor("#FF202020")
                    helper.addOnClickListener(R.id.tv_button)
                }
                // Finished: a plain yellow label with no background and no click registration.
                CatConst.UserOrderStatus.finished.code -> {
                    textViewButton.text = "已完成"
                    textViewButton.setBackgroundResource(0)
                    textViewButton.textColor = Color.parseColor("#FED846")
                }
                else -> {
                    textViewButton.text = "已取消"
                    textViewButton.setBackgroundResource(0)
                    textViewButton.textColor = Color.parseColor("#C4C4C4")
                }
            }
        } else {
            //^访客
            textViewButton.text = ""
            // Each visitor bind starts from an empty button with no background. The checks below
            // run in order and each later match overwrites the earlier one, so a combination that
            // matches no check leaves the button blank.
            textViewButton.setBackgroundResource(0)
            // A pending sub-status offers a clickable accept button, e.g. 接受任务. It stays only if
            // no later check replaces it, as happens for status unReceive with sub-status
            // unService.
            if (item.subStatus != null && item.subStatus == CatConst.UserOrderStatus.unService.code) {
                textViewButton.text = "接受$type"
                textViewButton.setBackgroundResource(R.drawable.item_add_friend_background)
                textViewButton.textColor = Color.parseColor("#202020")
                helper.addOnClickListener(R.id.tv_button)
            }
            // Both status and sub-status must be unReceive. The categories differ only in wording,
            // 待开始 versus 任务待开始, and neither is clickable.
            if (item.status != null && item.status == CatConst.UserOrderStatus.unReceive.code) {
                if (item.subStatus != null && item.subStatus == CatConst.UserOrderStatus.unReceive.code) {
                    if (item.category == CatConst.CategoryType.ACVTIVITY.code) {
                        textViewButton.text = "待开始"
                        textViewButton.setBackgroundResource(0)
                        textViewButton.textColor = Color.parseColor("#FED846")
                    } else {

                        textViewButton.text = "任务待开始"
                        textViewButton.setBackgroundResource(0)
                        textViewButton.textColor = Color.parseColor("#FED846")
                    }
                }
            }
            // In service: an activity shows 进行中 whatever its sub-status. A task picks its label
            // from subStatus, and a sub-status outside the three listed keeps whatever the earlier
            // checks set.
            if (item.status != null && item.status == CatConst.UserOrderStatus.inService.code) {
                if (item.category == CatConst.CategoryType.ACVTIVITY.code) {
                    textViewButton.text = "进行中"
                    textViewButton.setBackgroundResource(0)
                    textViewButton.textColor = Color.parseColor("#FED846")
                } else {
                    // Sub-status unReceive lets the visitor start the task and inService lets them
                    // finish it, and both are clickable. finished shows 等待确认 and is not clickable.
                    if (item.subStatus == CatConst.UserOrderStatus.unReceive.code) {
                        textViewButton.text = "开始任务"
                        textViewButton.setBackgroundResource(R.drawable.item_add_friend_background)
                        textViewButton.textColor = Color.parseColor("#202020")
                        helper.addOnClickListener(R.id.tv_button)
                    } else if (item.subStatus == CatConst.UserOrderStatus.inService.code) {
                        textViewButton.text = "完成任务"
                        textViewButton.setBackgroundResource(R.drawable.item_add_friend_background)
                        textViewButton.textColor = Color.parseColor("#202020")
                        helper.addOnClickListener(R.id.tv_button)

                    } else if (item.subStatus == CatConst.UserOrderStatus.finished.code) {
                        textViewButton.text = "等待确认"
                        textViewButton.setBackgroundResource(0)
                        textViewButton.textColor = Color.parseColor("#FED846")
                    }
                }
            }

            // The finished and cancelled checks run last, so they override any label the
            // sub-status checks produced.
            if (item.status != null && item.status == CatConst.UserOrderStatus.finished.code) {
                textViewButton.text = "已完成"
                textViewButton.setBackgroundResource(0)
                textViewButton.textColor = Color.parseColor("#FED846")
            }

            if (item.status != null && item.status == CatConst.UserOrderStatus.cancel.code) {
                textViewButton.text = "已取消"
                textViewButton.setBackgroundResource(0)
                textViewButton.textColor = Color.parseColor("#C4C4C4")
            }
        }

        // The creator's avatar comes from item.avatar and is cropped to fill the view.
        GlideApp
                .with(mContext)
                .load(item.avatar)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.getView(R.id.iv_task_avatar))

        // With username A, count 3 and people 10, the line reads A | 3/ 10.
        helper.setText(R.id.tv_task_desc, item.username + " | " + item.count + "/ " + item.people)
        // The whole row is also registered as a child view, so row taps reach the same listener as
        // button taps, told apart by view id.
        helper.addOnClickListener(R.id.ll_wrap_order)
    }
}
