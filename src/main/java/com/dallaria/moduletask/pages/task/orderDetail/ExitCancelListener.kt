/*
 * No-op negative-button callback used by ExitAlertBuilder's exit confirmation dialog.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

object ExitCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
