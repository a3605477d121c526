/*
 * Lists organizations with their category icon, name and a type label. The label comes from
 * comparing item.type with each CatConst.TissueTypes code in turn and using the first match's msg.
 * The select-member control reports clicks to the child-click listener.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrganizationListBean

class OrganizationListAdapter(layoutResId: Int, data: List<OrganizationListBean>?) : BaseQuickAdapter<OrganizationListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationListBean) {
        GlideApp.with(mContext)
                .load(item.categoryIcon)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.riv_org_icon))
        helper.setText(R.id.tv_org_name, item.name)
        // unknown or missing types fall back to association
        helper.setText(R.id.tv_org_type,
                if (item.type != null && item.type == CatConst.TissueTypes.community.code) {
                    CatConst.TissueTypes.community.msg
                } else if (item.type != null && item.type == CatConst.TissueTypes.company.code) {
                    CatConst.TissueTypes.company.msg

                } else if (item.type != null && item.type == CatConst.TissueTypes.club.code) {
                    CatConst.TissueTypes.club.msg

                } else if (item.type != null && item.type == CatConst.TissueTypes.communite.code) {
                    CatConst.TissueTypes.communite.msg

                } else if (item.type != null && item.type == CatConst.TissueTypes.commerce.code) {
                    CatConst.TissueTypes.commerce.msg

                } else {
                    // association.code is never compared, so an item whose type equals it also
                    // lands here through the else branch.
                    CatConst.TissueTypes.association.msg
                })
        helper.addOnClickListener(R.id.tv_select_org_member)
    }
}
