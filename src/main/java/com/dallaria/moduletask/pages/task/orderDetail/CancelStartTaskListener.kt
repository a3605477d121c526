/*
 * Cancel button of the start-task dialog: invoking it does nothing with the dialog.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

object CancelStartTaskListener : (@ParameterName("it") DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // 不做任何处理
    }
}
