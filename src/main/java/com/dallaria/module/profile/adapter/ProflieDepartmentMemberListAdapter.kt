/*
 * Binds each organization member row with a center-cropped avatar loaded through GlideApp, a
 * display name, and a click target on the row wrapper.
 */
package com.dallaria.module.profile.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationMemberListBean

/**
 * <p>
 * 用户个人资料组织成员适配器
 */
class ProflieDepartmentMemberListAdapter(
    layoutResId: Int,
    data: MutableList<OrganizationMemberListBean>?
) : BaseQuickAdapter<OrganizationMemberListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationMemberListBean) {
        GlideApp.with(mContext)
            .load(item.avatar)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.riv_user_avatar))
        // Any non-null note takes precedence over the username. An empty note still wins and
        // leaves the name blank. Both branches set the text so recycled rows are overwritten.
        if (item.note != null) {
            helper.setText(R.id.tv_user_name, item.note)
        } else {
            helper.setText(R.id.tv_user_name, item.username)
        }

        helper.addOnClickListener(R.id.ll_wrap_member)
    }
}
