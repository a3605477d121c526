/*
 * Shows county names from the area items and registers each row wrapper for child clicks, so the
 * host's child-click listener receives the chosen county's position.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.AmapAreaCounty

class SearchAmapAreaAdapter(layoutResId: Int, data: List<AmapAreaCounty>?) : BaseQuickAdapter<AmapAreaCounty, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AmapAreaCounty) {

        helper.setText(R.id.tv_area_county, item.name)
        helper.addOnClickListener(R.id.ll_wrap_county)
    }

}
