/*
 * Binds organization audit requests. Each row switches between two action buttons and one result
 * label according to item.status, compared with the codes in OperatingState.state. Unread requests
 * show agree and refuse buttons with click hooks. Agreed requests, and every other status, hide
 * the buttons and show a coloured result text. Every branch sets all three views, which matters
 * because a recycled row keeps the visibility left by the item bound before it.
 */
package com.dallaria.modulemember.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.OperatingState
import com.dallaria.modulemember.data.protocal.OrganizationAuditListBean

class OrganizationAuditAdapter(layoutResId: Int, data: List<OrganizationAuditListBean>?) :
    BaseQuickAdapter<OrganizationAuditListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationAuditListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .into(helper.getView<ImageView>(R.id.riv_organization_logo))
        helper.setText(R.id.tv_organization_title, item.username)
        helper.setText(R.id.tv_organization_content, item.content)
        val tvRefusedStatus = helper.getView<AppCompatTextView>(R.id.tv_refused_status)
        val tvArgeen = helper.getView<AppCompatTextView>(R.id.tv_argeen)
        val tvRefused = helper.getView<AppCompatTextView>(R.id.tv_refused)
        when (item.status) {
            // Only this branch registers click hooks. The buttons are hidden in the other
            // branches, so agree and refuse taps only come from unread rows.
            OperatingState.state.UNREAD.code -> {
                tvRefusedStatus.visibility = View.GONE
                tvArgeen.visibility = View.VISIBLE
                tvRefused.visibility = View.VISIBLE
                helper.addOnClickListener(R.id.tv_argeen)
                helper.addOnClickListener(R.id.tv_refused)
            }
            OperatingState.state.AGREE.code -> {
                tvRefusedStatus.visibility = View.VISIBLE
                tvRefusedStatus.text = "已同意"
                tvRefusedStatus.setTextColor(Color.parseColor("#FED846"))
                tvArgeen.visibility = View.GONE
                tvRefused.visibility = View.GONE
            }
            else -> {
                // Any status that is neither UNREAD nor AGREE, including unknown codes, is shown
                // as refused.
                tvRefusedStatus.visibility = View.VISIBLE
                tvRefusedStatus.text = "已拒绝"
                tvRefusedStatus.setTextColor(Color.parseColor("#FF8D8D"))
                tvArgeen.visibility = View.GONE
                tvRefused.visibility = View.GONE
            }
        }
    }
}
