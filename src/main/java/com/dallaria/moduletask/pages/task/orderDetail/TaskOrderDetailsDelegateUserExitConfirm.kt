/*
 * Reaches the order detail screen through exitTask.delegate and uses its order, service and
 * loading methods. invoke does nothing when the order id is missing. Otherwise it shows loading
 * and calls exitActivity. On success it stops loading, toasts, posts RefreshOrderEvent and reloads
 * the details with initData. On error it runs the base handling, stops loading and toasts the
 * server message.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.event.RefreshOrderEvent
import org.greenrobot.eventbus.EventBus

/**
 * 退出任务确认：参与者退出自己的订单（taskOrder.id），成功后通知其他页面刷新并重新加载详情
 */
class TaskOrderDetailsDelegateUserExitConfirm(private val exitTask: TaskOrderDetailsDelegateUserExitTask) :
    (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val delegate = exitTask.delegate
        // A null orderBean, taskOrder or id skips everything, including the loading indicator.
        delegate.orderBean?.taskOrder?.id?.let {
            delegate.showLoading()
            delegate.taskService.exitActivity(it).execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    delegate.delayStop()
                    ToastUtil.showToast("操作成功")
                    // TaskOrderStatusActivity subscribes to this event and reloads its tab counts
                    // and built lists.
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                    delegate.initData()
                }

                // super.onErr runs first, and then the loading indicator is stopped so that it
                // does not stay on screen after a failure.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delegate.delayStop()
                    ToastUtil.showToast(message)
                }
            })
        }
    }
}
