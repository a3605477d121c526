package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog

/**
 * Returns a fresh PaymentChooseDialog on every call; nothing is cached.
 */
internal object PaymentDialogFactory : Function0<PaymentChooseDialog> {
  override fun invoke(): PaymentChooseDialog {
    return PaymentChooseDialog()
  }

}
