/*
 * Drives the list shown in the task_finished_fragment layout, in the same way as the cancel list.
 * After the view is created, initData builds a TaskFinishedFragmentHandle over the refresh header
 * and list views and registers a listener. A tap on an order's wrapper view routes to the activity
 * or task details screen according to the item's category, with its taskId.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle.TaskFinishedFragmentHandle

class TaskFinishedFragment : BaseOrderFragment() {

    private var handle: TaskFinishedFragmentHandle? = null

    override fun setLayout(): Int = R.layout.task_finished_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow super.onViewCreated, since initData reads the created view through
        // requireView.
        initData()
    }

    override fun initData() {
        // A fresh handle is built on every initData call, including each reloadData.
        handle = TaskFinishedFragmentHandle(
            requireView().findViewById(R.id.ref_finish_header),
            requireView().findViewById(R.id.rcl_finish_list),
            R.layout.item_task_order_status_list
        )
        handle?.setListener(object : TaskFinishedFragmentHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.ll_wrap_order -> {
                        // The adapter's items are expected to be OrderStatusListBean; another type
                        // fails the cast.
                        val bean = adapter.data[position] as OrderStatusListBean
                        if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                            ARouter.getInstance().build("/task/module/activity/details")
                                .withString("taskId", bean.taskId)
                                .navigation();

                        }
                        // Independent checks: an unknown category opens no screen.
                        if (bean.category == CatConst.CategoryType.TASK.code) {
                            ARouter.getInstance().build("/task/module/task/details")
                                .withString("taskId", bean.taskId)
                                .navigation();
                        }
                    }
                }
            }

            // Whole-row taps do nothing here.
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

}
