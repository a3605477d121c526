/*
 * Fills an Anko alert with the accept dialog's buttons: confirm runs AcceptConfirmHandler for the
 * delegate, and cancel uses the no-op AcceptCancelListener.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal class AcceptDialogBuilder(private val delegate: ActivityOrderDetailDelegate) :
    (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        // A new handler is made for each dialog, and it reads the delegate's order only when
        // tapped.
        alert.positiveButton(
            "确认",
            AcceptConfirmHandler(delegate)
        )
        alert.negativeButton("取消", AcceptCancelListener)
    }
}
