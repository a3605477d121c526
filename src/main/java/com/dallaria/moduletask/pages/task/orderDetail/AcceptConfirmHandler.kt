/*
 * Handles the accept dialog's positive button by starting prepayment through the delegate, asking
 * for a payment type first only when the order's pay type is the charge code.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog

internal class AcceptConfirmHandler(private val delegate: ActivityOrderDetailDelegate) :
    (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // A null order, header or payType also differs from the charge code, so it takes the
        // prepaid(false, 1) path.
        if (delegate.orderBean?.header?.payType != OptionsUtil.PayType.CHARGE.code) {
            delegate.prepaid(false, 1)
        } else {
            // The type picked in the payment dialog goes straight into prepaid(true, type).
            delegate.paymentDialog.setListener(object :
                PaymentChooseDialog.CallBackListener {
                override fun submit(type: Int) {
                    delegate.prepaid(true, type)
                }
            }).show(delegate.supportFragmentManager, "paymentDialog")
        }
    }
}
