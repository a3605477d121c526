/*
 * Adds a confirm button and a cancel button to the start-task alert. The confirm button starts the
 * task through the held delegate, and the cancel button does nothing.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

class StartTaskAlertConfig(private val delegate: ActivityOrderDetailDelegate) : (AlertBuilder<out DialogInterface>) -> Unit {


    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton("确认", ConfirmStartTaskListener(this))
        builder.negativeButton("取消", CancelStartTaskListener)
    }

    fun getOrderDelegate() = delegate
}
