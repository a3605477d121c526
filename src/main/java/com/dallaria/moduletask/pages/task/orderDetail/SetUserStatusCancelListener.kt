/*
 * No-op negative-button callback used by SetUserStatusAlertBuilder's cancel-application alert.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

object SetUserStatusCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
