/*
 * Binds each medal row to its name and picture, with Glide loading item.pic center-cropped, and
 * registers the row wrapper so taps reach the adapter's item-child click listener.
 */
package com.dallaria.module.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrgMedalListBean

class ProfileMedalListAdapter(layoutResId: Int, data: List<OrgMedalListBean>?) :
    BaseQuickAdapter<OrgMedalListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgMedalListBean) {
        helper.setText(R.id.tvMedalName,item.name)
        GlideApp.with(mContext).load(item.pic)
            .centerCrop().into(helper.getView(R.id.ivMedal))

        helper.addOnClickListener(R.id.llWrapMedal)
    }
}
