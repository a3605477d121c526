/*
 * Fills each report-type row with its name. The item is nullable here, so a null item sets null as
 * the text rather than failing.
 */
package com.dallaria.moduletask.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ReportTypeBean

class ReportTypeListAdapter(layoutResId: Int, data: List<ReportTypeBean>?) : BaseQuickAdapter<ReportTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ReportTypeBean?) {
        helper.setText(R.id.tv_report_title, item?.name)
    }
}
