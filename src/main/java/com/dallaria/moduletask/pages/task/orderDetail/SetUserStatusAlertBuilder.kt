/*
 * Fills the cancel-application alert: confirm calls the delegate's userCancelActivity, and cancel
 * uses the no-op SetUserStatusCancelListener.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

internal class SetUserStatusAlertBuilder(private val delegate: ActivityOrderDetailDelegate) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        // Declared locally so that it captures delegate from this builder without storing it as a
        // field.
        class ConfirmCancelApplyListener : (DialogInterface) -> Unit {
            override fun invoke(it: DialogInterface) {
                delegate.userCancelActivity()
            }
        }
        alert.positiveButton("确认", ConfirmCancelApplyListener())
        alert.negativeButton("取消", SetUserStatusCancelListener)

    }
}
