/*
 * Fills an Anko alert with two buttons: confirm passes this builder to
 * AcceptActivityPositiveListener, which reaches the delegate through it, and cancel uses the
 * listener that does nothing.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class AcceptActivityDialogBuilder internal constructor(val delegate: TaskOrderDetailsDelegate) :
  Function1<AlertBuilder<out DialogInterface>, Unit> {
  override fun invoke(alert: AlertBuilder<out DialogInterface>) {
    alert.run {
      positiveButton("确认",
          AcceptActivityPositiveListener(this@AcceptActivityDialogBuilder))
      negativeButton("取消", AcceptActivityNegativeListener)
    }
  }
}
