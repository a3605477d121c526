/*
 * Lists organization members, each with an avatar, a username and a radio button that mirrors the
 * item's isSelect flag. Both the radio button and the whole row wrapper report clicks to the
 * child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrgMemberListBean

class OrgMemberListAdapter(layoutResId: Int, data: List<OrgMemberListBean>?) : BaseQuickAdapter<OrgMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgMemberListBean) {
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_user_avatar))
        helper.setText(R.id.tv_user_name, item.username)
        val button = helper.getView<RadioButton>(R.id.rbt_checkout)
        // The checked state is reset from the model on every bind. A toggle that is not written
        // back to isSelect is lost when the row rebinds or is recycled.
        button.isChecked = item.isSelect
        helper.addOnClickListener(R.id.rbt_checkout)
        helper.addOnClickListener(R.id.ll_item_org_member_wrap)
    }
}
