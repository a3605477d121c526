/*
 * Observer for the share request: it toasts a fixed success text, or toasts the server's message
 * after the base error handling.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.rx.BaseStringObserver

class ShareMessageObserver : BaseStringObserver<String>() {
  override fun onSuccess(data: String?, msg: String?) {
    ToastUtil.showToast("分享给好友成功")
  }

  override fun onErr(code: Int?, message: String?) {
    super.onErr(code, message)
    ToastUtil.showToast(message)
  }
}
