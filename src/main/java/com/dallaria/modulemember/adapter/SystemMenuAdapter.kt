/*
 * Binds each system-message category into a row with its icon, title, latest notice time and an
 * unread badge. Both the badge and the summary line follow the item's count, and taps on the row
 * container reach the item-child click listener.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.ui.CircleTextView
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.isDestroy
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.SystemMenuBean

class SystemMenuAdapter(layoutRestId: Int, data: List<SystemMenuBean>?) :
    BaseQuickAdapter<SystemMenuBean, BaseViewHolder>(layoutRestId, data) {
    override fun convert(helper: BaseViewHolder, item: SystemMenuBean) {
        // Glide rejects loads for a destroyed activity, so the icon is skipped when the context is
        // reported destroyed.
        if (!isDestroy(mContext)) {
            GlideApp.with(mContext).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.iv_menu_icon))
        }
        helper.setText(R.id.tv_menu_title, item.title)
        // With no last notice or no createTime, null is passed, which leaves the time view empty.
        helper.setText(R.id.tv_menu_time, item.lastNotice?.createTime?.let { CommonUtil.formatDate(it) })
        val tv_systems_text: CircleTextView = helper.getView(R.id.tv_sytems_text)
        // Only a count of exactly zero hides the badge, while any other value, negatives included,
        // shows it as a number.
        if (item.count == 0) {
            tv_systems_text.visibility = View.GONE
            helper.setText(R.id.tv_menu_context, "暂无新消息")
        } else {
            tv_systems_text.visibility = View.VISIBLE
            tv_systems_text.text = item.count.toString()
            helper.setText(R.id.tv_menu_context, "您有新的消息")
        }
        helper.addOnClickListener(R.id.rl_member_notice)
    }

}
