/*
 * Cancel-button handler for the exit dialog; it does no work of its own.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

internal object ExitActivityNegativeListener : Function1<DialogInterface, Unit> {
  override fun invoke(it: DialogInterface) {
    /**
     * 按取消的时候不怎么样
     */
  }
}
