/*
 * Shows label groups: each row prints the group name and hosts a nested three-column grid of its
 * childList chips, driven by TaskItenLabelAdapter. A chip tap arrives as a child click on that
 * inner adapter, flips the chip's isChecked in place and refreshes the grid. Selection therefore
 * lives in the ChildListBean objects themselves, not in either adapter.
 */
package com.dallaria.moduletask.adpter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.ChildListBean
import com.dallaria.moduletask.data.protocal.LabelsBean

/**
 * 标签父adapter
 */
class TaskLabelAdapter(layoutResId: Int, data: List<LabelsBean>?) :
        BaseQuickAdapter<LabelsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LabelsBean) {
        helper.setText(R.id.tv_task_title, item.name)
        //recyclerView
        val recyclerView = helper.getView<RecyclerView>(R.id.rcl_item_list)
        // A null childList gives a null adapter, which clears the grid and sets no click listener.
        val multiAdapter = item.childList?.run {
            TaskItenLabelAdapter(R.layout.item_multi_text, this)
        }
        recyclerView.adapter = multiAdapter
        // A new three-column GridLayoutManager is made on every bind, built on the application
        // context.
        recyclerView.layoutManager = GridLayoutManager(AppConf.application, 3)

        multiAdapter?.let { adapter ->
            adapter.setOnItemChildClickListener { adapter, view, position ->
                item.childList?.let {
                    // childList is read again at click time. The lambda's adapter parameter is the
                    // inner chip adapter, which shadows the outer one.
                    setMultiSelect(adapter, view, position, it)
                }

            }

        }
    }

    /**
     * Reads the tapped bean from the inner adapter's data, flips isChecked and passes childList to
     * replaceData so the grid rebinds and the chip's colours follow. The cast is needed because
     * the data is typed Any here.
     */
    private fun setMultiSelect(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int, childList: List<ChildListBean>) {
        val itemBean = adapter.data[position] as ChildListBean
        itemBean.isChecked = !itemBean.isChecked
        adapter.replaceData(childList)
    }

}
