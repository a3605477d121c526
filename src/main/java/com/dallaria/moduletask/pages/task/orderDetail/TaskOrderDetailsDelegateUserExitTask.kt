/*
 * Fills the exit-task confirmation dialog: the confirm button hands off to
 * TaskOrderDetailsDelegateUserExitConfirm, built with this object, and the cancel button to
 * TaskOrderDetailsDelegateUserExitCancel.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

/**
 * @function    退出任务 确认弹窗的按钮
 */
class TaskOrderDetailsDelegateUserExitTask(val delegate: TaskOrderDetailsDelegate) :
    (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton(
            "确认", TaskOrderDetailsDelegateUserExitConfirm(this)
        )
        builder.negativeButton("取消", TaskOrderDetailsDelegateUserExitCancel)
    }
}
