/*
 * Runs a list of join, exit and bounty requests and lets the user approve or refuse each one from
 * two buttons on its row. TaskMyReleaseDelegateHandle builds the list, and its CallBackListener
 * sends each child click here. An approval or refusal calls a TaskService endpoint, and in
 * onSuccess it writes a status number into the row's AuditListBean and redraws the adapter. An
 * exit request can instead come back through onCallPay, which opens the shared payment chooser.
 * The user's choice then flows into callPayType, which fetches payment data and passes it to
 * WeChat or Alipay; a successful payment reloads the list through the handle.
 */
package com.dallaria.moduletask.pages.task.audit.mySend

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.constant.PlatformPayTypeEnum
import com.dallaria.ktbaselibrary.data.PayResponseModel
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultEnum
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultListener
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayTool
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSuccessCallback
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.enums.ActivityApplyNoticeTypeEnum
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import kotlinx.android.synthetic.main.item_task_my_release.*
import org.jetbrains.anko.alert

class TaskMyReleaseDelegate : KtBaseFragment() {

    override fun setLayout(): Int = R.layout.item_task_my_release

    /**
     * Assigned only in initData; the payment success callbacks call it through ?. so that a null
     * handle skips the reload instead of throwing.
     */
    private var handle: TaskMyReleaseDelegateHandle? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run here, after the layout is inflated, because the handle is built from
        // the synthetic view references ref_header and rclReleaseList.
        initData()
    }

    override fun initData() {
        handle = TaskMyReleaseDelegateHandle(
            ref_header, rclReleaseList, R.layout.item_task_audit
        )
        handle?.setListener(object : TaskMyReleaseDelegateHandle.CallBackListener {
            // Taps on the row itself are ignored; all actions come from the two child buttons.
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's data must hold AuditListBean items at this position, or the cast
                // throws.
                val item = adapter.data[position] as AuditListBean

                if (view.id == R.id.tvTaskButton) {
                    // Both buttons act only while the row's status equals the UNREAD code; a
                    // noticeType that matches none of the three branches does nothing.
                    if (item.status == CatConst.AuditListType.UNREAD.code) {
                        when (item.noticeType) {
                            // A join approval is sent at once, while exit and bounty approvals
                            // first ask for confirmation in an alert.
                            ActivityApplyNoticeTypeEnum.JOIN.code -> {
                                agreeJoin(adapter, position)
                            }
                            ActivityApplyNoticeTypeEnum.EXIT.code -> {
                                mActivity?.alert("确认同意并支付退款金额吗？") {
                                    positiveButton("确认") {
                                        exitTask(adapter, position, true)
                                    }
                                    negativeButton("取消") {
                                    }
                                }?.show()
                            }
                            ActivityApplyNoticeTypeEnum.BOUNTY.code -> {
                                mActivity?.alert("确定同意用户申领赏金吗？") {
                                    positiveButton("确认") {
                                        bounty(adapter, position, true)
                                    }
                                    negativeButton("取消") {
                                    }
                                }?.show()
                            }
                        }
                    }
                }
                // The cancel button refuses without confirmation. Exit and bounty refusals reuse
                // the approval endpoints with agree = false, while a join refusal has its own
                // endpoint.
                if (view.id == R.id.tvTaskCancelButton) {
                    if (item.status == CatConst.AuditListType.UNREAD.code) {
                        when (item.noticeType) {
                            ActivityApplyNoticeTypeEnum.JOIN.code -> {
                                refused(adapter, position)
                            }
                            ActivityApplyNoticeTypeEnum.EXIT.code -> {
                                exitTask(adapter, position, false)
                            }
                            ActivityApplyNoticeTypeEnum.BOUNTY.code -> {
                                bounty(adapter, position, false)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 同意加入申请
     */
    private fun agreeJoin(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val item = adapter.data[position] as AuditListBean

        // The row changes only inside onSuccess, so a failed request leaves its status as it was.
        execute(taskService.taskAgree(item.id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                // 2 is the same value that exitTask and bounty write when agree is true, and 3 is
                // written on refusal.
                item.status = 2
                ToastUtil.showToast("您同意了对方的申请")
                // Redraws the whole list rather than only this position.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 拒绝加入申请
     */
    private fun refused(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val item = adapter.data[position] as AuditListBean

        execute(taskService.refuseJoinActivity(item.id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                item.status = 3
                ToastUtil.showToast("您已拒绝了对方的申请")
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 申请退出活动
     */
    private fun exitTask(adapter: BaseQuickAdapter<*, *>, position: Int, agree: Boolean) {
        val item = adapter.data[position] as AuditListBean
        // The request id is sent under the key "applyId" here, while bounty sends it under
        // "rowId".
        val param = mapOf("agree" to agree, "applyId" to item.id)

        execute(taskService.applyExitTask(param), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                if (agree) {
                    item.status = 2
                    ToastUtil.showToast("您同意了对方的申请")
                } else {
                    item.status = 3
                    ToastUtil.showToast("您拒绝了对方的申请")
                }
                adapter.notifyDataSetChanged()
            }

            // The server may answer the exit request by asking for a refund payment instead of
            // success; its data names the order to refund.
            override fun onCallPay(data: String?, msg: String?) {
                // paymentDialog is a single shared instance. setListener replaces the earlier
                // listener each time, so submit always pays for the latest exit request that
                // reached onCallPay.
                paymentDialog.setListener(object: PaymentChooseDialog.CallBackListener{
                    override fun submit(rechargeType: Int) {
                        // When the server sends no data, the row's id is used as the order id
                        // instead.
                        callPayType(data ?: item.id, rechargeType)
                    }
                }).show(childFragmentManager, "paymentDialog")
            }
        })
    }

    /**
     * 申领赏金
     */
    private fun bounty(adapter: BaseQuickAdapter<*, *>, position: Int, agree: Boolean) {
        val item = adapter.data[position] as AuditListBean
        val param = mapOf("agree" to agree, "rowId" to item.id)

        execute(taskService.userReceiveBounty(param), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                if (agree) {
                    item.status = 2
                    ToastUtil.showToast("您同意了对方的申请")
                } else {
                    item.status = 3
                    ToastUtil.showToast("您拒绝了对方的申请")
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 调起支付
     * @param orderId 订单号
     * @param rechargeType 充值类型
     */
    internal fun callPayType(orderId: String, rechargeType: Int) {
        val param = mutableMapOf<String, Any>()
        param["orderId"] = orderId
        param["platform"] = rechargeType
        // The chosen rechargeType is sent as "platform", so the server shapes the payment data for
        // that channel.
        execute(taskService.kickOutRefund(param), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                // The dialog is dismissed only once the server returns payment data, so it stays
                // open if this request does not succeed.
                val model = JSON.parseObject(data, PayResponseModel::class.java)
                paymentDialog.dismissAllowingStateLoss()
                // A rechargeType that is neither wxApp nor aliApp still parses the data and closes
                // the dialog, but no payment starts.
                when (rechargeType) {
                    PlatformPayTypeEnum.wxApp.code -> {
                        wxPay(model)
                    }
                    PlatformPayTypeEnum.aliApp.code -> {
                        aliPay(model.paySign)
                    }
                }
            }
        })
    }

    /**
     * Copies the prepay fields from the server response into a WeChat PayReq; paySign becomes the
     * request's sign.
     */
    private fun wxPay(model: PayResponseModel) {
        val request = PayReq()
        request.prepayId = model.prepayId
        request.timeStamp = model.timeStamp
        request.nonceStr = model.nonceStr
        request.sign = model.paySign
        // After a successful payment the whole page reloads through initPage instead of updating
        // one row; an error callback leaves the list as it is.
        AppWeChat.getInstance()
            .onSuccess(object : IWeChatSuccessCallback {
                override fun onSuccess() {
                    ToastUtil.showToast("退款成功")
                    handle?.initPage()
                }
            })
            .onError(object : IWeChatErrorCallback {
                override fun onError() {
                }
            })
            .weixinPay(request)
    }

    private fun aliPay(paySign: String?) {
        // With no attached activity, no Alipay payment is started and nothing is shown.
        mActivity?.let {
            AliPayTool(it)
                .setListener(object : AliPayResultListener {
                    // Same follow-up as the WeChat path: a toast, then a full reload through the
                    // handle.
                    override fun onPaySuccess(data: String) {
                        ToastUtil.showToast("退款成功")
                        handle?.initPage()
                    }

                    override fun onError(err: AliPayResultEnum) {
                    }
                })
                .toPay(paySign)
        }
    }

    /**
     * Created on the first onCallPay and reused after that for every refund payment choice.
     */
    private val paymentDialog: PaymentChooseDialog by lazy { PaymentChooseDialog() }

    /**
     * Each fragment instance creates its own service, and every approval, refusal and refund
     * request goes through it.
     */
    private val taskService: TaskService = TaskServiceImpl()
}
