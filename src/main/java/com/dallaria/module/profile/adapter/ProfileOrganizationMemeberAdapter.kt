/*
 * Binds a selectable member row: the avatar, the username, an "ID:" label built from memberId, and
 * a radio button that mirrors item.isSelect.
 */
package com.dallaria.module.profile.adapter

import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean

class ProfileOrganizationMemeberAdapter(
    layoutResId: Int,
    data: List<OrganizationMemberListBean>?
) : BaseQuickAdapter<OrganizationMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationMemberListBean) {

        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .into(helper.getView(R.id.riv_user_avatar) as ImageView)
        helper.setText(R.id.tv_user_name, item.username)
        // For example, memberId 42 shows "ID:42".
        helper.setText(R.id.tv_user_name_end, "ID:"+item.memberId)
        val view = helper.getView<RadioButton>(R.id.rbt_checkout)
        // The radio state is set from the bean on every bind, so recycled rows don't keep another
        // member's check. Taps are only reported to the item-child listener, and this adapter
        // doesn't change isSelect itself.
        view.isChecked = item.isSelect
        helper.addOnClickListener(R.id.rbt_checkout)
    }
}
