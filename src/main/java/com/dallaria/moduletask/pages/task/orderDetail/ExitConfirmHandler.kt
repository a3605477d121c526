/*
 * Sends the exit request for the delegate's current task order and reloads the page when it
 * succeeds. It shows loading, runs taskService.exitActivity through execute with a string
 * observer, and calls delayStop on both success and error.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.moduletask.event.RefreshOrderEvent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

internal class ExitConfirmHandler(private val delegate: ActivityOrderDetailDelegate) :
    (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // With no order or no taskOrder id nothing happens, and no loading is shown.
        delegate.orderBean?.let {
            it.taskOrder?.id?.let { id ->
                delegate.showLoading()
                execute(
                    delegate.taskService.exitActivity(
                        id
                    ), object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String, msg: String) {
                            delegate.delayStop()
                            // Listeners for RefreshOrderEvent are told to reload before this page
                            // reloads itself through initData.
                            EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                            delegate.initData()
                        }

                        override fun onErr(code: Int?, message: String?) {
                            // The base onErr runs first, then a non-null message is shown as a
                            // toast.
                            super.onErr(code, message)
                            delegate.delayStop()
                            message?.let {
                                delegate.toast(message)
                            }
                        }
                    })
            }
        }

    }
}
