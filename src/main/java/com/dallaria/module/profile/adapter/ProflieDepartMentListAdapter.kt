/*
 * Renders one department tab per item with its name. The isSelect flag picks the highlighted look
 * (yellow bottom border drawable, dark text) or the plain look (no border, light gray text). The
 * wrapper is a child click target, so selection is changed by the caller, which must rebind the
 * rows to show it.
 */
package com.dallaria.module.profile.adapter

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean

/**
 * <p>
 * 用户个人资料部门列表
 */
class ProflieDepartMentListAdapter(
    layoutResId: Int,
    data: List<ProfileDepartmentListBean>?
) : BaseQuickAdapter<ProfileDepartmentListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProfileDepartmentListBean) {
        /** 包裹 */
        val wrapLayout = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_department_list)
        val departmentName = helper.getView<AppCompatTextView>(R.id.tv_department_name)
        val viewBottom = helper.getView<View>(R.id.view_border)
        helper.setText(R.id.tv_department_name, item.name)
        // Both branches set the border and the text color, so a recycled holder never keeps the
        // styling of the row it showed before.
        if (item.isSelect) {
            viewBottom.setBackgroundResource(R.drawable.item_border_basis_yellow)
            departmentName.setTextColor(Color.parseColor("#333333"))
        } else {
            // A resource id of 0 clears the background, which removes the border left from a
            // selected row.
            viewBottom.setBackgroundResource(0)
            departmentName.setTextColor(Color.parseColor("#999999"))
        }

        helper.addOnClickListener(R.id.ll_wrap_department_list)
    }
}
