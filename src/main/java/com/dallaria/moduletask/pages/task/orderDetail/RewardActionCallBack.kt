/*
 * Takes the choice from the reward dialog and posts it as a reward to the task's creator. It then
 * toasts either a fixed success text or the server's error message.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.pages.reward.RewardDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import org.jetbrains.anko.toast

internal class RewardActionCallBack internal constructor(private val delegate: TaskOrderDetailsDelegate) :
  RewardDialog.CallBackListener {
  override fun call(isAnonymous: Boolean, amount: Int) {
    delegate.showLoading()
    // The header id becomes sid; for example, call(true, 10) sends amount=10, anonymous=true, sid
    // set to the header id and toUser set to the creator's user id.
    delegate.orderBean?.header?.id?.apply {
      mutableMapOf<String, Any?>("amount" to amount,
          "anonymous" to isAnonymous,
          "sid" to this,
          "toUser" to delegate.orderBean!!.header?.creatorUserId).also { hashMap ->
        delegate.taskService.rewardTask(hashMap)
            .execute(object : BaseStringObserver<String>() {
              // Loading stops before the fixed success toast is shown.
              override fun onSuccess(data: String?, msg: String?) {
                delegate.delayStop()
                ToastUtil.showToast("打赏活动成功")
              }

              // The same order as the exit request: base handling runs, loading stops, then any
              // server message is toasted.
              override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delegate.delayStop()
                message?.apply {
                  delegate.toast(this)
                }
              }
            })
      }
    }
  }
}
