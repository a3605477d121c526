/*
 * Lists permissions with a switch per row and keeps each item's isCheck in step with its switch.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ProfilePermissionsBean

class ProfilePermissionsAdapter(layoutResId: Int, data: List<ProfilePermissionsBean>?) :
    BaseQuickAdapter<ProfilePermissionsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProfilePermissionsBean) {
        helper.setText(R.id.tv_permissions_name, item.name)

        // Every toggle is written straight into item.isCheck, so the bean list holds the switch
        // states the user chose.
        helper.getView<SwitchButton>(R.id.swb_checkout).setOnCheckedChangeListener(null)
        // A null isCheck is shown as off.
        helper.getView<SwitchButton>(R.id.swb_checkout).isChecked = item.isCheck == true
        helper.getView<SwitchButton>(R.id.swb_checkout)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                item.isCheck=isChecked
            }

    }
}
