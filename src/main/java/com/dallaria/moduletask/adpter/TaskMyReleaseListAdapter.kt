/*
 * Binds AuditListBean items for requests sent to the publisher: the applicant's avatar and
 * username, a description picked by noticeType, and a pair of buttons whose roles follow status.
 * While a request is unread, the left button offers agree and the right one offers reject. Once
 * the request is answered, the agree button is hidden and the right button is reused to show the
 * outcome as grey text. Taps on the buttons and on the avatar are registered as child clicks, so
 * the host screen acts on the item at the clicked position.
 */
package com.dallaria.moduletask.adpter

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.enums.ActivityApplyNoticeTypeEnum

import org.jetbrains.anko.textColor

class TaskMyReleaseListAdapter(layoutRestId: Int, data: List<AuditListBean>?) :

    BaseQuickAdapter<AuditListBean, BaseViewHolder>(layoutRestId, data) {

    override fun convert(helper: BaseViewHolder, item: AuditListBean) {

        // The avatar is loaded on every bind, so a reused image view always gets a new request for
        // this item's avatar.
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<RoundedImageView>(R.id.riv_audit_image))
        val type = item.category
        val typeCatConst = CatConst.CategoryType.ACVTIVITY.code
        helper.setText(R.id.tv_audio_title, item.username)
        // Join, exit (refund and leave the activity) and bounty-claim notices each get fixed text;
        // any unknown code gives an empty string.
        val content = when (item.noticeType) {
            ActivityApplyNoticeTypeEnum.JOIN.code -> "申请加入 " + item.taskName
            ActivityApplyNoticeTypeEnum.EXIT.code -> "申请退款并退出活动"
            ActivityApplyNoticeTypeEnum.BOUNTY.code -> "参与者向您申领赏金"
            else -> ""
        }
        helper.setText(R.id.tv_audit_desc, content)

        val auditStatus: AppCompatTextView = helper.getView(R.id.tvTaskButton)
        val auditCancel: AppCompatTextView = helper.getView(R.id.tvTaskCancelButton)
        when (item.status) {
            CatConst.AuditListType.UNREAD.code -> {
                auditStatus.apply {
                    text = "同意"
                    setBackgroundResource(R.drawable.item_background_basis_yellow)
                    textColor = Color.parseColor("#333333")
                    visibility = View.VISIBLE
                }
                // A reused row may carry the agreed or rejected look on the cancel button.
                auditCancel.apply {
                    text = "拒绝"
                    textColor = Color.parseColor("#333333")
                    visibility = View.VISIBLE
                }
            }
            // After agreeing, the right-hand button turns into a grey "agreed" label without a
            // background, and the left button is hidden so it cannot be pressed again.
            CatConst.AuditListType.AGREE.code -> {
                auditCancel.apply {
                    text = "已同意"
                    setBackgroundResource(0)
                    textColor = Color.parseColor("#8B8B8B")
                }
                auditStatus.visibility=View.GONE
                auditCancel.visibility = View.VISIBLE
            }
            // The UNDERWAY code is shown as a rejection: the right-hand button carries grey
            // "rejected" text, and the agree button is hidden.
            CatConst.AuditListType.UNDERWAY.code -> {
                auditCancel.apply {
                    text = "已拒绝"
                    setBackgroundResource(0)
                    textColor = Color.parseColor("#8B8B8B")
                }
                auditStatus.visibility=View.GONE
                auditCancel.visibility = View.VISIBLE
            }
        }
        helper.addOnClickListener(R.id.tvTaskButton)
        helper.addOnClickListener(R.id.tvTaskCancelButton)
        // The avatar tap is registered as well, so the host can tell which applicant was tapped.
        helper.addOnClickListener(R.id.riv_audit_image)
    }
}
