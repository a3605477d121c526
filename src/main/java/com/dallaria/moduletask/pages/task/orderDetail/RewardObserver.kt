/*
 * Observes the reward request: on success it calls delayStop and shows a reward-success toast, and
 * on error it runs the base handler, calls delayStop and toasts any non-null message.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.rx.BaseStringObserver

import org.jetbrains.anko.toast

class RewardObserver(
    private val delegate: ActivityOrderDetailDelegate,
    private val amount: Int,
    private val isAnonymous: Boolean
) : BaseStringObserver<String>() {
    override fun onSuccess(data: String, msg: String) {
        delegate.delayStop()
        ToastUtil.showToast("打赏活动成功")
    }

    override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        delegate.delayStop()
        message?.let {
            delegate.toast(message)
        }
    }
}
