/*
 * Binds organization notice rows with a logo, a name, the last message, an unread count badge and
 * a time string. The time goes through CommonUtil.formatData first and then CommonUtil.formatDate,
 * so the second call works on the first call's result rather than on raw createTime.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.ui.CircleTextView
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.OrganizationNoticeBean

class OrganizationNoticeAdapter(layoutResId: Int, data: MutableList<OrganizationNoticeBean>?) :
    BaseQuickAdapter<OrganizationNoticeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationNoticeBean) {
        GlideApp.with(mContext).load(item.logo).centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_menu_icon))
        helper.setText(R.id.tv_menu_title, item.name)
        val noticeTime = CommonUtil.formatData(item.createTime)
        val formatDate = CommonUtil.formatDate(noticeTime)
        val tvSytemsText = helper.getView<CircleTextView>(R.id.tv_sytems_text)
        // A count of 0 hides the badge. Any other value shows the badge with the count as text, so
        // 5 shows "5".
        when (item.count) {
            0 -> {
                tvSytemsText.visibility = View.GONE
            }
            else -> {
                tvSytemsText.visibility = View.VISIBLE
                tvSytemsText.text = item.count.toString()
            }
        }
        helper.setText(R.id.tv_menu_context, item.lastContent)
        helper.setText(R.id.tv_menu_time, formatDate)
        helper.addOnClickListener(R.id.rl_member_notice)
    }
}
