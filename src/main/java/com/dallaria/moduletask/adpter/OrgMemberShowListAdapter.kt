/*
 * Shows chosen organization members with their avatar and username. The member's organization name
 * appears inside a parenthesised label, and the remove icon reports clicks to the child-click
 * listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrgMemberUserInfo

class OrgMemberShowListAdapter(layoutResId: Int, data: MutableList<OrgMemberUserInfo>?) : BaseQuickAdapter<OrgMemberUserInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgMemberUserInfo) {
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_member_avatar))
        helper.setText(R.id.tv_user_name, item.username)
        // The text is built by plain concatenation, so a null orgName would print as null inside
        // the parentheses.
        helper.setText(R.id.tv_org_name,"所属组织("+item.orgName+")")
        helper.addOnClickListener(R.id.iv_remove_member)
    }
}
