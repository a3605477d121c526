/*
 * Fills a member list row with the avatar and a display name, and makes the whole row wrapper a
 * child-click target routed to the adapter's item-child listener.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean

class DepartmentMemberListAdapter(layoutResId: Int, data: MutableList<DepartmentMemberListBean>?) :
    BaseQuickAdapter<DepartmentMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DepartmentMemberListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView(R.id.riv_user_avatar))
        // A non-null note replaces the username, so a member with note "Lead" shows "Lead"; only a
        // null note falls back to the username.
        if (item.note!=null){
            helper.setText(R.id.tv_user_name,item.note)
        }else{
            helper.setText(R.id.tv_user_name,item.username)
        }
        helper.addOnClickListener(R.id.ll_wrap_member)

    }
}
