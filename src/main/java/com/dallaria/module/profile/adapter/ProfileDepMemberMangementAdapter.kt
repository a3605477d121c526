/*
 * Binds an organization member row for management: the avatar is loaded through Glide, the
 * username is shown, and taps on the edit control reach the adapter's item-child click listener.
 */
package com.dallaria.module.profile.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean

class ProfileDepMemberMangementAdapter(layoutResId: Int, data: List<OrganizationMemberListBean>?) :
    BaseQuickAdapter<OrganizationMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationMemberListBean) {
        GlideApp.with(mContext).load(item.avatar)
            .centerCrop().into(helper.getView(R.id.riv_user_avatar))
        helper.setText(R.id.tv_user_name, item.username)
        // The editor is forced VISIBLE on each bind, so recycled holders show it whatever the
        // layout's initial visibility is.
        helper.getView<AppCompatTextView>(R.id.tv_member_editor)
            .visibility = View.VISIBLE

        helper.addOnClickListener(R.id.tv_member_editor)

    }
}
