/*
 * Binds each department member row: Glide loads the avatar URL center-cropped into the round
 * image, the username is shown, and the remove button is registered so its taps reach the
 * adapter's item-child click listener with the row position.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.DepartmentMemberListBean

class DepartmentMemberAdapter(layoutResId: Int, data: List<DepartmentMemberListBean>?) :
    BaseQuickAdapter<DepartmentMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DepartmentMemberListBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView(R.id.riv_user_avatar))
        helper.setText(R.id.tv_user_name,item.username)
        helper.addOnClickListener(R.id.tv_remove_member)
    }
}
