package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

/**
 * A stateless singleton, so one instance can serve as the no-op callback for every dialog.
 */
object SetUserStatusDialogCallback : (DialogInterface) -> Unit {
    // Intentionally does nothing with the dialog
    override fun invoke(dialog: DialogInterface) {
    }


}
