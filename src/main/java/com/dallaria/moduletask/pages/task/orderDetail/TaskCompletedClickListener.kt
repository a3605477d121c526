/*
 * Click handler that only shows a toast saying the task is already finished.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View

import com.dallaria.corelibrary.util.ToastUtil

object TaskCompletedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("任务已经完成")
    }
}
