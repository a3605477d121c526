/*
 * Fills an Anko alert for leaving an activity: confirm passes this builder to
 * ExitActivityPositiveListener so it can reach the delegate, and cancel uses the listener that
 * does nothing.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class ExitActivityDialogBuilder internal constructor(
  val delegate: TaskOrderDetailsDelegate) : Function1<AlertBuilder<out DialogInterface>, Unit> {
  override fun invoke(alert: AlertBuilder<out DialogInterface>) {
    alert.run {
      positiveButton("确认",
          ExitActivityPositiveListener(this@ExitActivityDialogBuilder))
      negativeButton("取消", ExitActivityNegativeListener)
    }
  }
}
