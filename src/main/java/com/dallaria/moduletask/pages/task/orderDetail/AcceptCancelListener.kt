/*
 * No-op negative-button callback for the accept dialog, used by AcceptDialogBuilder.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

object AcceptCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
