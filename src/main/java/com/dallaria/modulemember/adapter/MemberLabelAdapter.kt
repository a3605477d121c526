/*
 * Shows each label group as a title over a three-column grid of its children. Tapping a child
 * flips its isChecked flag and resets the grid's data, so any number of children per group can be
 * checked at once.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.ChildListBean
import com.dallaria.modulemember.data.protocal.LabelBean

/**
 * @Description: 标签适配器
 */
class MemberLabelAdapter(layoutResId: Int,  data: List<LabelBean>?) : BaseQuickAdapter<LabelBean,BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: LabelBean) {
        helper.setText(R.id.tv_task_title, item.name)

        // A null childList leaves the grid without an adapter and with no click handling.
        val adapter = item.childList?.let { TaskItemLabelAdapter(R.layout.item_member_multi_text, it) }
        helper.getView<RecyclerView>(R.id.rcl_item_list).adapter = adapter
        helper.getView<RecyclerView>(R.id.rcl_item_list).layoutManager = GridLayoutManager(AppConf.application, 3)

        adapter?.setOnItemChildClickListener{ baseAdapter, view, position ->
            item.childList?.let { setMultiSelect(baseAdapter, view, position, it) }
        }
    }

    /**
     * 多选
     */
    private fun setMultiSelect(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int, childList: List<ChildListBean>) {
        // The checked state is kept on the ChildListBean, so it survives the outer row being bound
        // again; replaceData with the group's childList then redraws the grid.
        val bean = adapter.data[position] as ChildListBean
        bean.isChecked = !bean.isChecked
        adapter.replaceData(childList)
    }
}
