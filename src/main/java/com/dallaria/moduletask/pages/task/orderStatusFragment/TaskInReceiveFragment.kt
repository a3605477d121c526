/*
 * Drives the list shown in the task_in_receive_fragment layout. initData wraps the header and list
 * in a TaskInReceiveFragementHadle and listens for child taps. The wrapper view opens details by
 * category. The button view starts the item: activities through beginActivity, everything else
 * through startTask, which first checks that the current user created it. Both call
 * taskService.startTask and, on success, toast and reload the page through handle.initPage.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle.TaskInReceiveFragementHadle
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskInReceiveFragment : BaseOrderFragment() {

    private var handle: TaskInReceiveFragementHadle? = null
    /**
     * Each fragment instance creates its own service object.
     */
    private val taskService: TaskService = TaskServiceImpl()

    override fun setLayout(): Int = R.layout.task_in_receive_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun initData() {
        handle = TaskInReceiveFragementHadle(
            requireView().findViewById(R.id.ref_inrecvice_header),
            requireView().findViewById(R.id.rcl_inrecvice_list),
            R.layout.item_task_order_status_list
        )
        handle?.setListener(object : TaskInReceiveFragementHadle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is cast before checking which child was tapped, so every child tap
                // requires an OrderStatusListBean.
                val bean = adapter.data[position] as OrderStatusListBean
                when (view.id) {
                    R.id.ll_wrap_order -> {
                        if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                            ARouter.getInstance().build("/task/module/activity/details")
                                .withString("taskId", bean.taskId).navigation();
                        }
                        if (bean.category == CatConst.CategoryType.TASK.code) {
                            ARouter.getInstance().build("/task/module/task/details")
                                .withString("taskId", bean.taskId).navigation();
                        }
                    }
                    //开始活动或任务
                    R.id.tv_button -> {
                        // Any category other than the activity code, including unknown ones, goes
                        // to startTask.
                        if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                            beginActivity(bean)
                        } else {
                            startTask(bean)
                        }
                    }
                }
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    /**
     * No creator check and no loading indicator; failures fall back to the base observer's onErr,
     * since it is not overridden here.
     */
    private fun beginActivity(bean: OrderStatusListBean) {
        execute(taskService.startTask(bean.taskId), object : BaseStringObserver<String>() {
            override fun onSuccess(result: String?, msg: String?) {
                ToastUtil.showToast("活动已经开始")
                // Reloading the page lets the list reflect the started state.
                handle?.initPage()
            }
        })


    }

    private fun startTask(bean: OrderStatusListBean) {
        // Only the order's creator may start it; for anyone else the tap does nothing. When no
        // user is logged in, the id is null and matches only a null creatorUserId.
        if (bean.creatorUserId == AppConf.user?.id) {
            execute(taskService.startTask(bean.taskId), object : BaseStringObserver<String>() {
                override fun onSuccess(result: String?, msg: String?) {
                    ToastUtil.showToast("操作成功")
                    handle?.initPage()
                }
            })
        }
    }
}
