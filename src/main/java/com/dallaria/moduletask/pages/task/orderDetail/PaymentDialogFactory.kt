/*
 * Function object that returns a new PaymentChooseDialog on every call, never a shared instance.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog

object PaymentDialogFactory : () -> PaymentChooseDialog {
    override fun invoke(): PaymentChooseDialog {
        return PaymentChooseDialog()
    }
}
