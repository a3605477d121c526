/*
 * Binds one comment row in two layouts. A reply, where toUsername and toUserId are both set, shows
 * the author, the respond marker and the target name ending in a colon. A plain comment puts the
 * colon after the author and hides the two reply views. Both name views are registered for child
 * clicks, which MyFoundCircleAdapter turns into reply events.
 */
package com.dallaria.modulefound.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.CommentListBean

class MemberFoundCommentsList
constructor(layoutResId: Int, data: List<CommentListBean>?) : BaseQuickAdapter<CommentListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentListBean) {
        // Both fields must be non-null for the reply layout, and MyFoundCircleAdapter relies on
        // this when it unwraps them.
        if (item.toUsername != null && item.toUserId != null) {
            helper.setText(R.id.tvUserName, item.username)
            helper.setText(R.id.tvContents, item.content)
            (helper.getView<View>(R.id.tvRespond) as AppCompatTextView).visibility = View.VISIBLE
            (helper.getView<View>(R.id.tvToUserName) as AppCompatTextView).visibility = View.VISIBLE
            helper.setText(R.id.tvToUserName, item.toUsername + ":")
        } else {
            helper.setText(R.id.tvUserName, item.username + ":")
            helper.setText(R.id.tvContents, item.content)
            (helper.getView<View>(R.id.tvRespond) as AppCompatTextView).visibility = View.GONE
            (helper.getView<View>(R.id.tvToUserName) as AppCompatTextView).visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tvUserName)
        helper.addOnClickListener(R.id.tvToUserName)
    }
}
