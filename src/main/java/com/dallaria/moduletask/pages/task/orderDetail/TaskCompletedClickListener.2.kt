package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View
import com.dallaria.corelibrary.util.ToastUtil

/**
 * Shared stateless handler; tapping only shows a task-finished toast.
 */
object TaskCompletedClickListener : View.OnClickListener {
  override fun onClick(view: View?) {
    ToastUtil.showToast("任务已经完成")
  }
}
