/*
 * Binds found task and activity entries into cards. Each card shows a payment-type label, a
 * category icon, title, price, an emergency marker, creator avatar, a row of inflated label chips,
 * a time range, participant counts and an address. Category decides both the icon and whether the
 * emergency marker can appear. Taps on the card container reach the item-child click listener.
 */
package com.dallaria.modulemember.adapter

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
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.TaskFoundListBean

class TaskFoundAdapter(layoutResId: Int, data: List<TaskFoundListBean>?) :
    BaseQuickAdapter<TaskFoundListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TaskFoundListBean) {

        // payType is matched against the known codes in order, and a null or unrecognised code
        // renders as a blank label.
        helper.setText(
            R.id.tv_pay_type,
            (
                    if (item.payType != null && item.payType == OptionsUtil.PayType.FREE.code) {
                        OptionsUtil.PayType.FREE.msg
                    } else if (item.payType != null && item.payType == OptionsUtil.PayType.CHARGE.code) {
                        OptionsUtil.PayType.CHARGE.msg
                    } else if (item.payType != null && item.payType == OptionsUtil.PayType.REWARD.code) {
                        OptionsUtil.PayType.REWARD.msg
                    } else if (item.payType != null && item.payType == OptionsUtil.PayType.OFFLINE_REWARD.code) {
                        OptionsUtil.PayType.OFFLINE_REWARD.msg
                    } else if (item.payType != null && item.payType == OptionsUtil.PayType.OFFLINE_CHARGE.code) {
                        OptionsUtil.PayType.OFFLINE_CHARGE.msg
                    } else {
                        ""
                    }
                    )
        )

        // Only the activity category gets the activity icon, and a null or any other category gets
        // the task icon.
        GlideApp.with(mContext).load(
            if (item.category != null && item.category == CatConst.CategoryType.ACVTIVITY.code) {
                R.mipmap.details_icon_activity
            } else {
                R.mipmap.details_icon_task
            }
        ).centerCrop().into(helper.getView<ImageView>(R.id.iv_task_icon))

        helper.setText(R.id.tv_task_title, item.title)
        helper.setText(R.id.tv_task_pay_way, "￥" + item.price)
        // Activities never show the emergency marker. For everything else, only emergency == 0
        // hides it, so a null emergency value shows it.
        if (item.category != null && item.category == CatConst.CategoryType.ACVTIVITY.code) {
            val icon_task_emergency = helper.getView<AppCompatImageView>(R.id.tv_task_emergency)
            icon_task_emergency.visibility = View.GONE
        } else {
            val icon_task_emergency = helper.getView<AppCompatImageView>(R.id.tv_task_emergency)
            icon_task_emergency.visibility = if (item.emergency != null && item.emergency == 0) View.GONE else View.VISIBLE
        }

        GlideApp.with(mContext).load(item.avatar).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.iv_task_avatar))

        val wrapLabel = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_label)
        // Cleared first because the row is recycled, and without this, chips from earlier items
        // would pile up in the container.
        wrapLabel.removeAllViews()
        // A null labelName leaves the container empty, and each name gets its own freshly inflated
        // chip.
        item.labelName?.forEach { itemName ->
            val view = mLayoutInflater.inflate(R.layout.item_task_label, null)
            val tv_label_desc = view.findViewById<AppCompatTextView>(R.id.tv_label_desc)
            tv_label_desc.text = itemName
            wrapLabel.addView(view)
        }
        // The three checks pick the time format. An empty beginTime shows only the end, an empty
        // endTime shows only the begin, and when both are set the result reads like
        // "时间：<begin>--<end>".
        if (item.beginTime == "") {
            helper.setText(R.id.tv_task_time, "时间：" + CommonUtil.formatDate(item.endTime))
        }
        if (item.endTime == "") {
            helper.setText(R.id.tv_task_time, "时间：" + CommonUtil.formatDate(item.beginTime))
        }
        if (item.beginTime != "" && item.endTime != "") {
            helper.setText(
                R.id.tv_task_time,
                "时间：" + CommonUtil.formatDate(item.beginTime) + "--" + CommonUtil.formatDate(item.endTime)
            )
        }

        // For example, username "Li", count 3 and people 10 render as "Li | 3人/ 10人".
        helper.setText(R.id.tv_task_desc, item.username + " | " + item.count + "人/ " + item.people + "人")
        helper.setText(R.id.tv_task_address, "地址:" + item.address)

        // Only the card container is registered for clicks, not the individual chips.
        helper.addOnClickListener(R.id.ll_wrap)
    }
}
