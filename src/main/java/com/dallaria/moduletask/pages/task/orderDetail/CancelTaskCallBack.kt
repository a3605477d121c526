/*
 * Links the dissolve-task dialog to the order screen: the dialog calls dissolution, which acts
 * only through the SharePopDelegate given at construction.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.app.AppConf
import com.dallaria.moduletask.pages.task.dissolutionPop.DissolutionTaskDialog

/**
 * Dissolve-dialog callback; reaches the delegate through SharePopDelegate and always calls
 * cancelActivity.
 */
internal class CancelTaskCallBack internal constructor(
  private val listener: SharePopDelegate) : DissolutionTaskDialog.CallBackListener {
  override fun dissolution() {
    // Safe calls make a missing order, header, task order or logged-in user give null here rather
    // than throw.
    val creatorUserId: String? =
        listener.orderBean?.header?.creatorUserId
    val userId: String? = AppConf.getUser()?.id
    val status: Int? = listener.orderBean?.taskOrder?.status
    listener.cancelActivity()
  }

}
