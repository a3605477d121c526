/*
 * Binds each department row to its name and an edit button, and routes taps on that button to the
 * adapter's item-child click listener.
 */
package com.dallaria.module.profile.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ProfileDepartmentListBean

class ProfileDepManagmentListAdapter(layoutResId: Int, data: List<ProfileDepartmentListBean>?) :
    BaseQuickAdapter<ProfileDepartmentListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProfileDepartmentListBean) {
        helper.setText(R.id.tv_department_name, item.name)

        // Visibility is set to VISIBLE on every bind, so the edit button shows whatever the
        // layout's default is.
        helper.getView<AppCompatTextView>(R.id.tv_dep_editor)
            .visibility = View.VISIBLE

        helper.addOnClickListener(R.id.tv_dep_editor)
    }
}
