/*
 * Runs when the start-task dialog is confirmed. It reads the task id from the delegate's loaded
 * order, shows loading and calls startTask. On success it stops loading, toasts, posts a refresh
 * event and reloads the order through initData. On error it stops loading and toasts the returned
 * message.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.event.RefreshOrderEvent

import org.greenrobot.eventbus.EventBus

class ConfirmStartTaskListener(private val config: StartTaskAlertConfig) : (@ParameterName("it") DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {

        val taskId = config.getOrderDelegate().orderBean?.detail?.taskId

        // If the order, its detail or the task id is null, no request is sent and no loading
        // indicator appears.
        taskId?.let {

            config.getOrderDelegate().showLoading()

            config.getOrderDelegate().taskService.startTask(taskId)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String, msg: String) {
                        config.getOrderDelegate().delayStop()
                        ToastUtil.showToast("活动已经开始")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        config.getOrderDelegate().initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        config.getOrderDelegate().delayStop()
                        ToastUtil.showToast(message)
                    }
                })

        }
    }
}
