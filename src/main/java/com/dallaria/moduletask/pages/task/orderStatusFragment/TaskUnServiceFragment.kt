/*
 * Shows the not-in-service list of tasks and activities, set up the same way as the in-service
 * page, but its rows only navigate. initData wraps the refresh header and RecyclerView in a
 * TaskUnServiceFragmentHandle and installs a listener. A tap on an order's body opens the activity
 * or task detail route by category. A tap on the button, or a plain row click, does nothing.
 * initData reads the fragment's view, so it must run from onViewCreated.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle.TaskUnServiceFragmentHandle
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskUnServiceFragment : BaseOrderFragment() {

    /**
     * Public and nullable, and null until initData assigns it.
     */
    var handle: TaskUnServiceFragmentHandle? = null
    private val taskService: TaskService = TaskServiceImpl()

    override fun setLayout(): Int = R.layout.task_unservice_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun initData() {

        // view!! throws if the view is absent. Both ids must exist in the inflated layout.
        handle = TaskUnServiceFragmentHandle(view!!.findViewById<CommonRefreshHeader>(R.id.ref_unservice_header), view!!.findViewById<RecyclerView>(R.id.rcl_unservice_list), R.layout.item_task_order_status_list)

        handle?.setListener(object : TaskUnServiceFragmentHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast throws if the adapter's data is not OrderStatusListBean, so bean is
                // non-null below.
                val bean = adapter.data[position] as OrderStatusListBean

                //主体区域点击-进入详情
                if (view.id == R.id.ll_wrap_order) {
                    // The checks are independent, so a category that matches neither constant
                    // opens no page.
                    if ((bean?.category == CatConst.CategoryType.ACVTIVITY.code)) {
                        ARouter.getInstance().build("/task/module/activity/details").withString("taskId", (bean.taskId)).navigation()
                    }
                    if ((bean?.category == CatConst.CategoryType.TASK.code)) {
                        ARouter.getInstance().build("/task/module/task/details").withString("taskId", (bean.taskId)).navigation()
                    }
                }

                //按钮点击
                if (view.id == R.id.tv_button) {

                }
            }
        })

    }


}
