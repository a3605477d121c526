/*
 * Click handler that ignores the view and only shows a fixed toast refusing to join.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View
import com.dallaria.corelibrary.util.ToastUtil

object TaskStartedClickListener : View.OnClickListener {
  override fun onClick(view: View?) {
    ToastUtil.showToast("任务已经开始，不能加入")
  }
}
