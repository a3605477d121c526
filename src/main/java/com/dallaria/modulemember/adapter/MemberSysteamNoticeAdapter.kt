/*
 * Fills system notice rows with title, content and createTime exactly as given, without formatting
 * the time. It registers no child click hooks.
 */
package com.dallaria.modulemember.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.NoticeListBean

class MemberSysteamNoticeAdapter(layoutResId: Int, data: MutableList<NoticeListBean>?) :
    BaseQuickAdapter<NoticeListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: NoticeListBean) {
        helper.setText(R.id.tv_notice_title, item.title)
        helper.setText(R.id.tv_notice_content, item.content)
        helper.setText(R.id.tv_systeam_time, item.createTime)
    }
}
