/*
 * Fills the start-task confirmation dialog. Confirming reads the task id from the delegate's order
 * detail, shows loading and calls startJoinerTask. On success it posts a RefreshOrderEvent and
 * reloads the delegate's data. On success or error it calls delayStop and shows a toast.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.event.RefreshOrderEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AlertBuilder

/**
 * @function    开始任务 确认弹窗的按钮
 */
class TaskOrderDetailsDelegateUserStartTask(private val delegate: TaskOrderDetailsDelegate) :
    (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton("确认") {
            val taskId = delegate.orderBean?.detail?.let {
                it.taskId
            }
            // If the order or its detail has not loaded yet, confirming does nothing: it shows no
            // loading and sends no request.
            if (taskId != null) {
                delegate.showLoading()
                execute(delegate.taskService.startJoinerTask(taskId),
                    object : BaseStringObserver<String?>() {
                        override fun onSuccess(result: String?, msg: String?) {
                            delegate.delayStop()
                            ToastUtil.showToast("操作成功")
                            EventBus.getDefault()
                                .post(RefreshOrderEvent.getInstance("加入成功"))
                            delegate.initData()
                        }
                        override fun onErr(code: Int?, errMessage: String?) {
                            // The base observer's error handling runs first, then delayStop and
                            // the error toast.
                            super.onErr(code, errMessage)
                            delegate.delayStop()
                            ToastUtil.showToast(errMessage)

                        }
                    })
            }
        }
        // Cancel only closes the dialog; its handler is empty.
        builder.negativeButton("取消") { _ -> }
    }
}
