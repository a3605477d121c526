/*
 * Shows the in-service list of tasks and activities and handles taps on its rows. initData wraps
 * the refresh header and RecyclerView in a TaskInServiceFragmentHandle and installs a listener.
 * The listener's childClick either opens a detail page chosen by category or sends a status change
 * through TaskService. After a confirm or complete succeeds, handle.initPage reloads the list.
 * When a joiner starts a task, that row's subStatus is changed locally and the adapter is redrawn
 * instead. initData reads the fragment's view, so it runs from onViewCreated after super.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderStatusListBean
import com.dallaria.moduletask.pages.task.orderStatusFragment.orderStatusHandle.TaskInServiceFragmentHandle
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskInServiceFragment : BaseOrderFragment() {

    /**
     * Stays null until initData runs. The success callbacks reach it through safe calls to reload
     * or redraw the list.
     */
    private var handle: TaskInServiceFragmentHandle? = null
    private val taskService: TaskService = TaskServiceImpl()

    override fun setLayout(): Int = R.layout.task_in_service_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun initData() {

        // view!! throws if this runs before onViewCreated or after the view is destroyed. Both ids
        // must exist in the inflated layout.
        handle = TaskInServiceFragmentHandle(view!!.findViewById<CommonRefreshHeader>(R.id.ref_inservice_header), view!!.findViewById<RecyclerView>(R.id.rcl_inservice_list), R.layout.item_task_order_status_list)

        handle?.setListener(object : TaskInServiceFragmentHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast throws if the adapter holds another type, so bean is never null here.
                // The ?. calls below only compare values.
                val bean = adapter.data[position] as OrderStatusListBean

                //主体区域点击-进入详情
                if (view.id == R.id.ll_wrap_order) {
                    // The two category checks are independent, so a category that matches neither
                    // opens no page.
                    if ((bean?.category == CatConst.CategoryType.ACVTIVITY.code)) {
                        ARouter.getInstance().build("/task/module/activity/details").withString("taskId", (bean.taskId)).navigation()
                    }
                    if ((bean?.category == CatConst.CategoryType.TASK.code)) {
                        ARouter.getInstance().build("/task/module/task/details").withString("taskId", (bean.taskId)).navigation()
                    }
                }

                //按钮点击-活动、任务确认
                if (view.id == R.id.tv_button) {
                    // Any category other than the activity code, unknown ones included, goes down
                    // the task path.
                    if ((bean?.category == CatConst.CategoryType.ACVTIVITY.code)) {
                        confirmActivity(bean)
                    } else {
                        confirmTask(bean)
                    }
                }
            }
        })

    }

    /**
     * 活动从服务中到非服务中
     */
    private fun confirmActivity(bean: OrderStatusListBean) {
        // On success the whole page is reloaded rather than the row edited, so the list shows the
        // server's new state.
        taskService.confirmActivity(bean.taskId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("成功")
                handle?.initPage()
            }
        })
    }

    /**
     * 任务从服务中到非服务中
     *
     * 发布者同活动，参与者-参与者参与中和未参与都可以-》1、参与任务；2、完成任务
     * 创建者直接结束
     */
    private fun confirmTask(bean: OrderStatusListBean) {
        //创建者
        if (bean.creatorUserId == AppConf.getUser()?.id) {
            // A creator ends their own task through the same confirmActivity call that activities
            // use.
            taskService.confirmActivity(bean.taskId).execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    ToastUtil.showToast("操作成功")
                    handle?.initPage()
                }
            })
        } else {
            //1，参与任务
            if (bean.subStatus == CatConst.UserOrderStatus.unReceive.code) {
                // If subStatus is neither unReceive nor inService, no request is sent.
                taskService.startJoinerTask(bean.taskId).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                        // Only this row changes locally. The next tap on the same button sees
                        // inService and calls completeTask.
                        bean.subStatus = CatConst.UserOrderStatus.inService.code
                        handle?.mAdapter?.notifyDataSetChanged()
                    }

                    // The server's message is shown as a toast after the base error handling.
                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
            } else if (bean.subStatus == CatConst.UserOrderStatus.inService.code) {
                //2，完成任务
                taskService.completeTask(bean.taskId).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                        handle?.initPage()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
            }
        }
    }
}
