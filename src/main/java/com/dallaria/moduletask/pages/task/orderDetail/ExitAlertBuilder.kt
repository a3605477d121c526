/*
 * Adds confirm and cancel buttons to an Anko alert for leaving an activity; confirm runs
 * ExitConfirmHandler on the delegate, and cancel does nothing.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal class ExitAlertBuilder(private val delegate: ActivityOrderDetailDelegate) :
    (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(
            "确认",
            ExitConfirmHandler(delegate)
        )
        alert.negativeButton("取消", ExitCancelListener)
    }
}
