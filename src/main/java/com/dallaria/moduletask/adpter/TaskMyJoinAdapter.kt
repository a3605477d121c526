/*
 * Binds each AuditListBean into a row of an audit list: the task name as title, a description
 * picked by noticeType, an image taken from pics or a category icon, and an agree button whose
 * look follows status. BaseQuickAdapter reuses row views, so each branch below sets the image,
 * texts, background and cancel visibility again instead of relying on layout defaults. Taps on the
 * two buttons are not handled here; they are registered as child clicks, and the hosting screen's
 * listener receives them with the clicked position.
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

class TaskMyJoinAdapter(layoutRestId: Int, data: MutableList<AuditListBean>?) :

    BaseQuickAdapter<AuditListBean, BaseViewHolder>(layoutRestId, data) {

    override fun convert(helper: BaseViewHolder, item: AuditListBean) {
        val type = item.category
        val typeCatConst = CatConst.CategoryType.ACVTIVITY.code
        val resProfile = if (type == typeCatConst) {
            R.mipmap.details_icon_activity
        } else {
            R.mipmap.details_icon_task
        }
        helper.setText(R.id.tv_audio_title, item.taskName)
        // The description depends only on noticeType: a join notice reads "applies to join" plus
        // the task name, and a pay notice reads the username followed by "requests payment from
        // you". Any other code yields an empty string, so a reused row never keeps the previous
        // item's text.
        val content = when (item.noticeType) {
            ActivityApplyNoticeTypeEnum.JOIN.code -> "申请加入 " + item.taskName
            ActivityApplyNoticeTypeEnum.PAY.code -> item.username + " 向您发起收款"
            else -> ""
        }
        helper.setText(R.id.tv_audit_desc, content)
        // Only an exact empty string counts as having no picture and falls back to the category
        // icon; any other value, even a blank one, goes to Glide as a path.
        if (item.pics != "") {
            // pics may hold several comma-separated paths; only the first one is shown
            val index = item.pics.indexOf(",")
            // For example, pics "a.jpg,b.jpg" gives index 5 and loads "a.jpg", while "a.jpg" alone
            // has no comma and is loaded whole in the else branch.
            if (index != -1) {
                val imgPath = item.pics.substring(0, index)
                GlideApp.with(mContext).load(imgPath).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(helper.getView<View>(R.id.riv_audit_image) as RoundedImageView)

            } else {
                GlideApp.with(mContext).load(item.pics).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(helper.getView<View>(R.id.riv_audit_image) as RoundedImageView)
            }
        } else {
            // The icon is chosen by the same category test as for pics, so an activity row shows
            // the activity icon and every other category shows the task icon.
            when (item.category) {
                CatConst.CategoryType.ACVTIVITY.code -> {
                    GlideApp.with(mContext).load(R.mipmap.details_icon_activity)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<View>(R.id.riv_audit_image) as RoundedImageView)
                }
                else -> {
                    GlideApp.with(mContext).load(R.mipmap.details_icon_task)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<View>(R.id.riv_audit_image) as RoundedImageView)
                }
            }
        }
        val auditStatus: AppCompatTextView = helper.getView(R.id.tvTaskButton)
        val auditCancel: AppCompatTextView = helper.getView(R.id.tvTaskCancelButton)

        // An unread row shows a yellow "agree" button in dark text next to the cancel button. An
        // agreed row shows grey "agreed" text, and every other status shows grey "rejected" text,
        // with the cancel button gone. Background 0 removes the yellow drawable that a reused row
        // may still carry.
        when (item.status) {
            CatConst.AuditListType.UNREAD.code -> {
                auditStatus.apply {
                    text = "同意"
                    setBackgroundResource(R.drawable.item_background_basis_yellow)
                    textColor = Color.parseColor("#333333")
                }
                auditCancel.visibility = View.VISIBLE
            }
            CatConst.AuditListType.AGREE.code -> {
                auditStatus.apply {
                    text =
                        "已同意"
                    setBackgroundResource(0)
                    textColor = Color.parseColor("#8B8B8B")
                }
                auditCancel.visibility = View.GONE
            }
            else -> {
                auditStatus.apply {
                    text =
                        "已拒绝"
                    setBackgroundResource(0)
                    textColor = Color.parseColor("#8B8B8B")
                }
                auditCancel.visibility = View.GONE
            }
        }
        helper.addOnClickListener(R.id.tvTaskButton)
        helper.addOnClickListener(R.id.tvTaskCancelButton)

    }
}
