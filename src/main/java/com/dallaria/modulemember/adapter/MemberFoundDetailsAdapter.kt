/*
 * Lays out one comment line in one of two forms. It uses a reply form when both the target user's
 * name and id are present, and a plain form otherwise. Taps on either name are passed out as child
 * clicks.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.CommentListBean

/**
 * @Description: 朋友圈历史记录适配器
 */
class MemberFoundDetailsAdapter(layoutResId: Int, data: List<CommentListBean>?) : BaseQuickAdapter<CommentListBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: CommentListBean) {
        // In the reply form the commenter's name stands alone, tvRespond and tvToUserName are
        // shown, and the colon goes after the target's name. A missing toUsername or toUserId
        // drops the row to the plain form.
        if (item.toUsername != null &&item.toUserId != null){
            helper.setText(R.id.tvUserName, item.username)
            helper.setText(R.id.tvContents, item.content)
            val recordContent = helper.getView<AppCompatTextView>(R.id.tvRespond)
            recordContent.visibility = View.VISIBLE
            val recordUserName = helper.getView<AppCompatTextView>(R.id.tvToUserName)
            recordUserName.visibility = View.VISIBLE
            helper.setText(R.id.tvToUserName, item.toUsername+":")
        }else{
            helper.setText(R.id.tvUserName, (item.username)+":")
            helper.setText(R.id.tvContents, item.content)
            val recordContent = helper.getView<AppCompatTextView>(R.id.tvRespond)
            // Both views are hidden explicitly because a recycled row may still show them from an
            // earlier reply.
            recordContent.visibility = View.GONE
            val recordUserName = helper.getView<AppCompatTextView>(R.id.tvToUserName)
            recordUserName.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tvUserName)
        helper.addOnClickListener(R.id.tvToUserName)
    }
}
