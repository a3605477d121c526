/*
 * On confirm, sends the exit request for the current task order. On success it refreshes the
 * screen, and on failure it shows the server's message.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast
import com.dallaria.moduletask.event.RefreshOrderEvent

internal class ExitActivityPositiveListener internal constructor(
  private val builder: ExitActivityDialogBuilder) : Function1<DialogInterface, Unit> {
  override fun invoke(it: DialogInterface) {
    // With no task order id nothing runs, and the loading indicator is not shown.
    builder.delegate.orderBean?.taskOrder?.id?.apply {
      builder.delegate.showLoading()
      builder.delegate.taskService.exitActivity(this).execute(object : BaseStringObserver<String>() {
        // Stops loading, broadcasts a RefreshOrderEvent to other subscribers, then reloads this
        // page's data.
        override fun onSuccess(data: String?, msg: String?) {
          builder.delegate.delayStop()
          EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
          builder.delegate.initData()
        }

        override fun onErr(code: Int?, message: String?) {
          // Base error handling runs first, and the toast appears only when the server sent a
          // message.
          super.onErr(code, message)
          builder.delegate.delayStop()
          message?.apply {
            builder.delegate.toast(this)
          }
        }
      })

    }
  }

}
