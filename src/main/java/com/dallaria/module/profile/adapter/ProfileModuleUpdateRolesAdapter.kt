/*
 * Lists positions with a select icon and preselects those whose id appears in a comma-separated
 * roles string. The user can then toggle each row. Selection lives in each item's show flag:
 * convert reads it to pick the icon, and the row click listener flips it along with the icon.
 */
package com.dallaria.module.profile.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.UpdateRolesBean

class ProfileModuleUpdateRolesAdapter(
    layoutResId: Int,
    data: List<UpdateRolesBean>?,
    roles: String
) : BaseQuickAdapter<UpdateRolesBean, BaseViewHolder>(layoutResId, data) {
    private var roles: String = ""
    /**
     * Ids whose preset selection has already been applied; the set is shared across all binds of
     * this adapter.
     */
    private val presetApplied = HashSet<String?>()
    init {
        this.roles = roles
    }
    override fun convert(helper: BaseViewHolder, item: UpdateRolesBean) {
        helper.setText(R.id.tvRolesName, item.positionName)
        // For roles "3,7" the split gives "3" and "7", so an item with id "7" matches; ids compare
        // as exact strings, with no trimming of spaces.
        val split: List<String> = roles.split(",")
        for (s in split) {
            if (s==item.id && presetApplied.add(item.id)){
                // The loop only sets show and never clears it. Each preset id is applied once, so
                // a row tapped off stays off on rebind.
                item.show = true
            }
        }
        if (item.show){
            GlideApp.with(mContext).load(R.mipmap.item_position_select)
                .centerCrop().into(helper.getView(R.id.ivRoleSelect))
        }else{
            GlideApp.with(mContext).load(R.mipmap.item_position)
                .centerCrop().into(helper.getView(R.id.ivRoleSelect))
        }
        // The listener is set again on each bind, replacing the recycled view's previous one, and
        // it changes the icon in place without notifying the adapter.
        helper.getView<RelativeLayout>(R.id.rlWrapRoles).setOnClickListener {
            if (item.show) {
                GlideApp.with(mContext)
                    .load(R.mipmap.item_position)
                    .centerCrop()
                    .into(helper.getView(R.id.ivRoleSelect))
                item.show = false
            } else {
                GlideApp.with(mContext)
                    .load(R.mipmap.item_position_select)
                    .centerCrop()
                    .into(helper.getView(R.id.ivRoleSelect))
                item.show = true
            }
        }
    }
}
