/*
 * Binds each department row to its name and registers the row container as a child-click target,
 * so taps arrive at the adapter's item-child click listener with the row position.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean

class ProfileModuleDepListAdapter(layoutResId: Int, data: List<ProfileDepartmentListBean>?) :
    BaseQuickAdapter<ProfileDepartmentListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProfileDepartmentListBean) {
        helper.setText(R.id.tvDepName,item.name)
        helper.addOnClickListener(R.id.rlWrap)
    }
}
