/*
 * Shows the join-side audit list and lets the user accept or decline payment requests in it. Once
 * the view exists, initData builds a TaskMyJoinDelegateHandle over the refresh header and list and
 * registers child-click handling. The confirm and cancel buttons of an unread PAY-type row lead to
 * agreeToPayment, which sends the decision through TaskService and reloads the list via the
 * handle's initPage on success. Accepting first passes through a confirmation dialog, while
 * declining is sent at once.
 */
package com.dallaria.moduletask.pages.task.audit.myJoin

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.enums.ActivityApplyNoticeTypeEnum
import com.dallaria.moduletask.pages.task.taskPayAgreeDialog.TaskPayAgreeDialog
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

class TaskMyJoinDelegate : KtBaseFragment() {
    override fun setLayout(): Int {
        return R.layout.item_task_my_join
    }

    var handle : TaskMyJoinDelegateHandle? = null
    /**
     * Each fragment instance builds its own service object, which serves every request this class
     * sends.
     */
    val taskService:TaskService = TaskServiceImpl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()

    }

    override fun initData() {
        // Runs from onViewCreated, so requireView() has a view; the handle stays null until then,
        // and later callbacks reach it through safe calls.
        handle =TaskMyJoinDelegateHandle(requireView().findViewById(R.id.crf_header),requireView().findViewById(R.id.rl_my_join_list),R.layout.item_task_audit)
        handle?.setListener(object : TaskMyJoinDelegateHandle.CallBackListener{
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var bean = adapter.data[position] as AuditListBean
                if(view.id == R.id.tvTaskButton){
                    // Only unread rows whose noticeType equals PAY's code (6) react, so any other
                    // status or notice type leaves the tap ignored.
                    if(bean?.status==CatConst.AuditListType.UNREAD.code) {
                        when (bean.noticeType) {
                            ActivityApplyNoticeTypeEnum.PAY.code -> {
                                agreeToPayment(bean.id.toString(), true,position)
                            }
                        }
                    }
                }

                // The cancel button applies the same unread and PAY checks but sends agree =
                // false.
                if(view.id == R.id.tvTaskCancelButton){
                    if(bean?.status==CatConst.AuditListType.UNREAD.code) {
                        when (bean.noticeType) {
                            ActivityApplyNoticeTypeEnum.PAY.code -> {
                                agreeToPayment(bean.id.toString(), false,position)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initView() {

    }

    // 取消申请
    private fun cancelApplyActivity(adapter: BaseQuickAdapter<*, *>, view: View,position: Int) {

            var bean = adapter.data[position] as AuditListBean

            // Sends the row's id as the cancel request and refreshes the list through initPage
            // when it succeeds.
            execute(taskService.cancelApplyActivity(bean.id), object :
                BaseStringObserver<String>() {
                override fun onSuccess(data: String?, errorMsq: String?) {
                    handle?.initPage()
                }
            });

    }

    // 同意支付
    private fun agreeToPayment(applyId: String,agree: Boolean,rowIndex: Int) {
        // The id arrives as a string from bean.id.toString() and is parsed back to Int here, so a
        // non-numeric value throws NumberFormatException before any request.
        var item = mutableMapOf<String,Any>("agree" to agree,"applyId" to applyId.toInt())
        if(agree){
            // With agree = true the request waits for the dialog: it is sent only when the dialog
            // reports agree, so closing the dialog any other way sends nothing.
            var payAgreeDialog = TaskPayAgreeDialog().setListener(object : TaskPayAgreeDialog.CallBackListener{
                override fun agree() {
                    execute(taskService.agreeToPayment(item), object :
                        BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, errorMsq: String?) {
                            ToastUtil.showToast("操作成功");
                            handle?.initPage()
                        }
                    })
                }

            });
            payAgreeDialog.show(childFragmentManager, "to_pay_pop")
        }else{
            // Declining skips the dialog and sends the same map with agree = false straight away.
            execute(taskService.agreeToPayment(item), object :
                BaseStringObserver<String>() {
                override fun onSuccess(data: String?, errorMsq: String?) {
                    ToastUtil.showToast("操作成功");
                    handle?.initPage()
                }
            })
        }
    }

}
