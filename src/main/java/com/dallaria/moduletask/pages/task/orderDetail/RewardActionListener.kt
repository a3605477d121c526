/*
 * Takes the reward dialog's choice and sends a reward request for the current order header, with
 * the result handled by RewardObserver.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.pages.reward.RewardDialog

internal class RewardActionListener(private val delegate: ActivityOrderDetailDelegate) :
    RewardDialog.CallBackListener {
    override fun call(isAnonymous: Boolean, amount: Int) {
        delegate.showLoading()
        delegate.orderBean?.header?.id?.let {
            // The request map holds amount, the anonymous flag, sid set to the header id, and
            // toUser set to the header's creator user id.
            val options: MutableMap<String, Any?> = LinkedHashMap()
            options["amount"] = amount
            options["anonymous"] = isAnonymous
            options["sid"] = it
            options["toUser"] = delegate.orderBean!!.header.creatorUserId
            execute(
                delegate.taskService.rewardTask(options),
                RewardObserver(delegate, amount, isAnonymous)
            )
        }
    }
}
