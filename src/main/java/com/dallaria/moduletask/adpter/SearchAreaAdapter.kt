/*
 * Lists CityBean entries by their regionName. The data must be a non-null ArrayList, and each row
 * wrapper is registered for child clicks.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.CityBean

class SearchAreaAdapter(layoutResId: Int, data: ArrayList<CityBean>) : BaseQuickAdapter<CityBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.setText(R.id.tv_city, item.regionName)
        helper.addOnClickListener(R.id.ll_wrap_select_area)
    }

}
