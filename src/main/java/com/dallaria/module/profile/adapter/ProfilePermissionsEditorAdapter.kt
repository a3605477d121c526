package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Collections
import java.util.IdentityHashMap
import com.chad.library.adapter.base.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ProfilePermissionsBean

/**
 * Shows permission rows, each with a switch. The switch is pre-checked when the row's id is in the
 * comma-separated permissionsIds, and toggling it writes the new state back to the bean's check
 * field.
 */
class ProfilePermissionsEditorAdapter(
    layoutResId: Int,
    data: List<ProfilePermissionsBean>?,
    permissionsIds: String
) : BaseQuickAdapter<ProfilePermissionsBean, BaseViewHolder>(layoutResId, data) {

    private var permissionsIdsArrayList: List<String>? = null
    private var permissionsIds = ""
    private val presetApplied: MutableSet<ProfilePermissionsBean> = Collections.newSetFromMap(IdentityHashMap())

    init {
        this.permissionsIds = permissionsIds
        // An empty string leaves the list null, so no row starts checked.
        if (this.permissionsIds != "") {
            // For example, "3,7" gives ["3", "7"].
            permissionsIdsArrayList = this.permissionsIds.split(",")
        }
    }

    override fun convert(helper: BaseViewHolder, item: ProfilePermissionsBean) {
        /** Switch */
        val switchButton = helper.getView<SwitchButton>(R.id.swb_checkout)
        // Only matching rows are marked checked here, once per bean. Rows whose id is absent keep
        // their bean state. A repeated id just repeats the same assignment.
        if (presetApplied.add(item)) {
            permissionsIdsArrayList?.filter {
                it == item.id
            }?.forEach {
                item.isCheck = true
            }
        }
        // Uses the no-event setter so binding does not fire a change listener.
        switchButton.setCheckedNoEvent(item.isCheck)

        helper.setText(R.id.tv_permissions_name, item.name)

        // Attached after the pre-check, so only user toggles update item.isCheck.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            item.isCheck = isChecked
        }
    }
}
