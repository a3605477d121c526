package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.app.AppConf
import com.dallaria.moduletask.pages.task.dissolutionPop.DissolutionTaskDialog

/**
 * Dissolve-dialog callback; reaches the delegate through SharePopDialogListener and always calls
 * cancelActivity.
 */
internal class CancelTaskCallBack internal constructor(
  private val listener: SharePopDialogListener) : DissolutionTaskDialog.CallBackListener {
  override fun dissolution() {
    val creatorUserId: String? =
        listener.delegate.orderBean?.header?.creatorUserId
    val userId: String? = AppConf.getUser()?.id
    val status: Int? = listener.delegate.orderBean?.taskOrder?.status
    listener.delegate.cancelActivity()
  }

}
