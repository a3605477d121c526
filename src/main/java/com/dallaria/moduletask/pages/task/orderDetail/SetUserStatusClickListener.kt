/*
 * On click, shows an Anko alert on the delegate that asks the user to confirm cancelling their
 * application, with its buttons supplied by SetUserStatusAlertBuilder.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.view.View

import com.dallaria.moduletask.data.protocal.CurrentUserApplyBean

import org.jetbrains.anko.alert

internal class SetUserStatusClickListener(
    private val delegate: ActivityOrderDetailDelegate,
    private val currentUserApply: CurrentUserApplyBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        delegate.alert("确认要取消申请吗？") {
            SetUserStatusAlertBuilder(delegate).invoke(this)
        }.show()
    }
}
