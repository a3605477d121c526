/*
 * Shows the organization task list through a TaskOrganizationDelegateHandle, which is built once
 * the fragment's view exists. It binds the handle to the layout's refresh header and list. Child
 * taps on an item open a details screen chosen by the item's category, with the item id passed as
 * taskId. It sets no filter model and subscribes to no events.
 */
package com.dallaria.moduletask.pages.task.taskHall

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskListBean

class TaskOrganizationDelegate : KtBaseFragment() {

    companion object {
        /**
         * Each read creates a new fragment, not a shared one.
         */
        val instance: TaskOrganizationDelegate
            get() = TaskOrganizationDelegate()
    }

    private var handle: TaskOrganizationDelegateHandle? = null
    override fun setLayout(): Int {
        return R.layout.task_organization_delegate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handle is built here because it needs views from the inflated layout.
        initData()
    }

    override fun initData() {
        handle = TaskOrganizationDelegateHandle(
            requireView().findViewById<CommonRefreshHeader>(R.id.rf_org_refresh),
            requireView().findViewById<RecyclerView>(R.id.rl_task_org_list),
            R.layout.item_task_hall_delegate
        )
        handle?.setListener(object : TaskOrganizationDelegateHandle.CallBackListener {
            // Plain item taps are ignored; only child views lead to navigation.
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast expects every adapter item to be a TaskListBean. Categories other than
                // activity and task open nothing.
                val bean = adapter.data[position] as TaskListBean
                // 判断跳转连接
                if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                    ARouter.getInstance().build("/task/module/activity/details")
                        .withString("taskId", bean.id).navigation()
                }
                if (bean.category == CatConst.CategoryType.TASK.code) {
                    ARouter.getInstance().build("/task/module/task/details")
                        .withString("taskId", bean.id).navigation()
                }
            }
        })
    }


}
