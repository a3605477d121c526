/*
 * Turns each TaskListBean into the text, icons and label chips of one hall row. It then registers
 * the row container for the adapter's child-click listener. Because holders are reused, each bind
 * resets what it changes: it empties the label container and chooses a visibility in every branch.
 */
package com.dallaria.moduletask.adpter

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
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskListBean

class TaskHallListAdapter(layoutResId: Int, data: List<TaskListBean>?) :
    BaseQuickAdapter<TaskListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TaskListBean) {
        //选择支付类型文案
        var payType = ""
        // A payType that matches none of the five OptionsUtil codes leaves the label empty.
        when (item.payType) {
            OptionsUtil.PayType.FREE.code -> payType = OptionsUtil.PayType.FREE.msg

            OptionsUtil.PayType.CHARGE.code -> payType = OptionsUtil.PayType.CHARGE.msg

            OptionsUtil.PayType.REWARD.code -> payType = OptionsUtil.PayType.REWARD.msg

            OptionsUtil.PayType.OFFLINE_REWARD.code -> payType = OptionsUtil.PayType.OFFLINE_REWARD.msg

            OptionsUtil.PayType.OFFLINE_CHARGE.code -> payType = OptionsUtil.PayType.OFFLINE_CHARGE.msg
        }
        //设置支付类型
        helper.setText(R.id.tv_pay_type, payType)
        //根据类型填充图标
        GlideApp.with(mContext).load(
            (if (item.category == CatConst.CategoryType.ACVTIVITY.code) R.mipmap.details_icon_activity else R.mipmap.details_icon_task)
        ).centerCrop().into(helper.getView<ImageView>(R.id.iv_task_icon))
        //任务标题
        helper.setText(R.id.tv_task_title, item.title)
        //价格
        val price = "￥" + item.price
        helper.setText(R.id.tv_task_pay_way, price)
        //是否加急
        if (item.category == CatConst.CategoryType.ACVTIVITY.code) {
            // Activity-category items never show the urgency badge; for other items, emergency 0
            // hides it and any other value shows it.
            helper.getView<AppCompatImageView>(R.id.tv_task_emergency).visibility = View.GONE
        } else {
            helper.getView<AppCompatImageView>(R.id.tv_task_emergency).visibility =
                if (item.emergency == 0) View.GONE else View.VISIBLE
        }
        //头像
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.iv_task_avatar))
        //来源
        val desc = item.username + " | " + item.count + "人/ " + item.people + "人"
        // For username A, count 3 and people 10, this reads "A | 3人/ 10人".
        helper.setText(R.id.tv_task_desc, desc)
        //添加标签
        val labelView = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_label)
        // Clears the chips left from the previous item bound to this holder; a null labelName
        // leaves the container empty.
        labelView.removeAllViews()
        item.labelName?.let {
            for (label in it){
                // One chip layout is inflated per label string and appended in list order.
                val v = mLayoutInflater.inflate(R.layout.item_task_label, null)
                val labelTV = v.findViewById<View>(R.id.tv_label_desc) as AppCompatTextView
                labelTV.text = label
                labelView.addView(v)
            }
        }
        //任务日期
        var desTime = ""
        // An empty beginTime shows only endTime, an empty endTime shows only beginTime, and when
        // both are present the text is "begin--end". When both are empty, the second branch runs
        // last, so formatDate receives the empty beginTime.
        if (item.beginTime == "") {
            desTime = "时间：" + CommonUtil.formatDate(item.endTime)
            helper.setText(R.id.tv_task_time, desTime)
        }
        if (item.endTime == "") {
            desTime = "时间：" + CommonUtil.formatDate(item.beginTime)
            helper.setText(R.id.tv_task_time, desTime)

        }
        if ((item.beginTime != "") && (item.endTime != "")) {
            // Example: beginTime A and endTime B give "时间：" + formatDate(A) + "--" +
            // formatDate(B).
            desTime = "时间：" + CommonUtil.formatDate(item.beginTime) + "--" + CommonUtil.formatDate(item.endTime)
            helper.setText(R.id.tv_task_time, desTime)
        }
        //任务地址
        val address = "地址:" + item.address
        helper.setText(R.id.tv_task_address, address)
        //添加点击事件
        helper.addOnClickListener(R.id.ll_wrap)
    }
}
