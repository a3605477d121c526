/*
 * Dialog callback that ignores the dialog it receives and does nothing.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

object ExitTaskCancelListener : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
    }

}
