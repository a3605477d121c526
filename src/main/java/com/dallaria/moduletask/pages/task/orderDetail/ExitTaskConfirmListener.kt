/*
 * Dialog confirm callback that asks the delegate's task service to exit the current order's task.
 * On success it toasts, posts a RefreshOrderEvent, dismisses the delegate's dialog and reloads the
 * delegate's data.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.event.RefreshOrderEvent

import org.greenrobot.eventbus.EventBus

/**
 * 退出任务确认
 */
class ExitTaskConfirmListener(val delegate: TaskOrderDetailsDelegate) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Without a task id nothing happens: no loading shown and no request sent.
        delegate.orderBean?.detail?.taskId?.let {
            delegate.showLoading()
            val observable = delegate.taskService.exitActivity(it)
            observable.execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    delegate.delayStop()
                    ToastUtil.showToast("操作成功")
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                    delegate.DIALOG?.dismiss()
                    delegate.initData()
                }

                // Failure keeps the dialog open and skips the event and the reload, after the
                // superclass handler runs.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delegate.delayStop()
                    ToastUtil.showToast(message)
                }
            })

        }
    }
}
