/*
 * Shows label groups, each row holding its title and a nested three-column grid of child labels.
 * Each bind builds a fresh ProflileItemLabelAdapter over the row's childList and wires that
 * adapter's child clicks to setMultiSelect. setMultiSelect flips one child's isChecked flag and
 * hands the list back to the child adapter so it redraws.
 */
package com.dallaria.module.profile.adapter

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.ChildListBean
import com.dallaria.module.profile.data.protocal.OrganizationLabelBean

class ProfileLabelAdapter(layoutResId: Int, data: List<OrganizationLabelBean>?) :
    BaseQuickAdapter<OrganizationLabelBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrganizationLabelBean) {
        helper.setText(R.id.tv_task_title, item.name)
        val recyclerView = helper.getView<RecyclerView>(R.id.rcl_item_list)
        // A null childList yields a null adapter, which clears any grid left on the recycled view.
        val adapter: ProflileItemLabelAdapter? =
            item.childList?.let { ProflileItemLabelAdapter(R.layout.item_profile_multi, it) }
        recyclerView.adapter = adapter
        // The grid layout manager uses the application context and lays out three columns.
        recyclerView.layoutManager  = GridLayoutManager(AppConf.application, 3)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                item.childList?.let { it ->
                    setMultiSelect(adapter,view,position,
                        it
                    )
                }
            }

        })

    }

    // Toggles the clicked child's checked state and refreshes the child list
    private fun setMultiSelect(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int,
        childList: List<ChildListBean>
    ) {
        // Position indexes the child adapter's data, so the cast assumes that list holds
        // ChildListBean items.
        val bean = adapter.data[position] as ChildListBean
        bean.isChecked = !bean.isChecked
        adapter.replaceData(childList)
    }
}
