/*
 * Lists role positions by name only. The edit icon on each row is a child click target, and the
 * caller finds the position to edit from the clicked adapter position.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.RolePositionListBean

/**
 * <p>
 * 角色职位互动列表
 */
class RolePositionListAdapter(
    layoutResId: Int,
    data: MutableList<RolePositionListBean>?
) : BaseQuickAdapter<RolePositionListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RolePositionListBean) {
        helper.setText(R.id.tv_role_name, item.positionName)
        helper.addOnClickListener(R.id.iv_role_editor)
    }
}
