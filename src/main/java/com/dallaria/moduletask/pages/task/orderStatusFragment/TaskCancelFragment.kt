/*
 * Drives the list shown in the task_cancel_fragment layout. Once the view exists, initData wraps
 * the refresh header and list in a TaskCancelFragmentHandle and registers a listener. Tapping an
 * order's wrapper opens the activity or task details route for its category, passing its taskId.
 * reloadData from the base class reruns initData.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle.TaskCancelFragmentHandle

class TaskCancelFragment : BaseOrderFragment() {

    private var handle: TaskCancelFragmentHandle? = null

    override fun setLayout(): Int = R.layout.task_cancel_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData uses requireView, so it can only run once the view exists; this call is what
        // first loads the list.
        initData()
    }

    override fun initData() {
        // Each call replaces the previous handle with a new one over the same two views.
        handle = TaskCancelFragmentHandle(
            requireView().findViewById(R.id.ref_cancel_header),
            requireView().findViewById(R.id.rcl_cancel_list),
            R.layout.item_task_order_status_list
        )
        handle?.setListener(object : TaskCancelFragmentHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.ll_wrap_order -> {
                        // Items are cast to OrderStatusListBean; any other item type would throw
                        // ClassCastException.
                        val bean = adapter.data[position] as OrderStatusListBean
                        // A category matching neither code navigates nowhere.
                        if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                            ARouter.getInstance().build("/task/module/activity/details")
                                .withString("taskId", bean.taskId)
                                .navigation();
                        }
                        if (bean.category == CatConst.CategoryType.TASK.code) {
                            ARouter.getInstance().build("/task/module/task/details")
                                .withString("taskId", bean.taskId)
                                .navigation();
                        }
                    }
                }
            }

            // Plain item taps are ignored; only the wrapper child view reacts.
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }
}
