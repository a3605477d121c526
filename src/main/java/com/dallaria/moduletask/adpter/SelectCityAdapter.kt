/*
 * Lists RecBean city entries by name and registers each row wrapper for child clicks. The data
 * defaults to null, so the adapter can be built without a list.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.RecBean

class SelectCityAdapter(layoutResId: Int, data: MutableList<RecBean.CityListBean>? = null) : BaseQuickAdapter<RecBean.CityListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RecBean.CityListBean) {
        helper.setText(R.id.tv_city, item.name)
        helper.addOnClickListener(R.id.ll_wrap_select_area)
    }
}
