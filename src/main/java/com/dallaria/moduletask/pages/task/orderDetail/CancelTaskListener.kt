/*
 * Relays a confirmed dissolve dialog to SharePopDelegate.cancelActivity, cancelling the shown
 * activity or task.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.moduletask.pages.task.dissolutionPop.DissolutionTaskDialog

class CancelTaskListener(private val owner: SharePopDelegate) : DissolutionTaskDialog.CallBackListener {

    override fun dissolution() {
        owner.cancelActivity()
    }
}
