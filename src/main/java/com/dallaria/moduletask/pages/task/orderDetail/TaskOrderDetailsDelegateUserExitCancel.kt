/*
 * As an object, a single stateless instance can be passed wherever a (DialogInterface) -> Unit is
 * expected.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.content.DialogInterface

/**
 * 退出任务弹窗的取消按钮：什么也不做
 */
object TaskOrderDetailsDelegateUserExitCancel : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
