/*
 * Handles confirm on the accept dialog. For charged orders it opens a payment-method dialog and
 * passes the chosen type to prepaid(true, type); every other order calls prepaid(false, 0)
 * directly.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog

internal class AcceptActivityPositiveListener internal constructor(private val builder: AcceptActivityDialogBuilder) :
  Function1<DialogInterface, Unit> {
  override fun invoke(it: DialogInterface) {
    // A null order bean or header makes this comparison false, so such orders take the no-payment
    // branch.
    if (builder.delegate.orderBean?.header?.payType == OptionsUtil.PayType.CHARGE.code) {
      builder.delegate.paymentDialog.let { dialog ->
        dialog.setListener(object : PaymentChooseDialog.CallBackListener {
          override fun submit(rechargeType: Int) {
            builder.delegate.prepaid(true, rechargeType)
          }
        })
      }.also { dialog -> dialog.show(builder.delegate.supportFragmentManager, "paymentDialog") }
    } else {
      // Without a dialog no payment platform is passed (1 would be WeChat).
      builder.delegate.prepaid(false, 0)
    }
  }
}
