/*
 * Lists the participants of one task and lets the user cancel the whole task or kick single
 * participants out. onCreate wires the click handlers, then loadData fetches the list filtered by
 * currentStatus, which the type picker changes before reloading. A kick-out is confirmed in a
 * dialog and sent through taskKickOutUser. If that call reports onCallPay, the payment dialog
 * picks a platform, callPayType requests the order from kickOutRefund, and wxPay or aliPay
 * launches it, reloading the list on success. taskId must be set before any request goes out.
 */
package com.dallaria.moduletask.pages.task.closeTask

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.PlatformPayTypeEnum
import com.dallaria.ktbaselibrary.data.PayResponseModel
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultEnum
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultListener
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayTool
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSuccessCallback
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskCloseDismissUserAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.event.RefreshOrderEvent
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

/**
 * Registered under this route in group moduletask; the companion ISyringe class writes taskId from
 * the launching intent's extras.
 */
@Route(path = "/task/module/task/dissolution", group = "moduletask")
class CloseTaskActivity : KtBaseActivity() {
    /**
     * Rebuilt on every successful load, so listeners set on it apply only to the list currently
     * shown.
     */
    var mAdapter: TaskCloseDismissUserAdapter? = null
    /**
     * List parsed by the last load; kickOut removes entries from it by row position.
     */
    var userList: MutableList<ActivityParticipantsModel>? = null
    /**
     * Index of the chosen picker option, from 0 to 2, sent as the status filter; it starts at the
     * first option.
     */
    private var currentStatus = 0
    @JvmField
    var taskId: String? = ""
    val taskService: TaskService = TaskServiceImpl()
    /**
     * Created on first use and then reused, so each onCallPay replaces its listener.
     */
    val paymentDialog: PaymentChooseDialog by lazy {
        PaymentChooseDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_close_dissolution)
        initView()
        // The first fetch uses currentStatus 0.
        loadData()

    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_remove_user)
            .setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
                override fun leftClick() {
                    finish()
                }

                override fun rightClick() {
                }
            })
        // Opens the status picker; choosing an option reloads the list.
        findViewById<LinearLayoutCompat>(R.id.ll_close_activity_choose).setOnClickListener {
            typePicker()
        }
        // Cancels the whole task through closeActivity.
        findViewById<AppCompatTextView>(R.id.tv_close_activity_all_user).setOnClickListener {
            closeActivity()
        }
    }

    private fun closeActivity() {
        // taskId!! throws if the extra was missing, so this needs a launch that supplied taskId.
        execute(taskService.closeTaskActivity(taskId!!),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // delayStop runs on both the success path and the error path.
                    delayStop()
                    ToastUtil.showToast("活动已取消")
                    // Posts a RefreshOrderEvent on the default EventBus so subscribers elsewhere
                    // can refresh.
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delayStop()
                    ToastUtil.showToast(message)
                }
            })
    }


    private fun loadData() {
        // Request body: status is the picker index and taskId is the routed id; a null taskId is
        // still put into the map.
        val map = mutableMapOf<String, Any?>()
        map["status"] = currentStatus
        map["taskId"] = taskId
        execute(taskService.taskDismissUserList(map),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // A null payload leaves the current list and adapter untouched.
                    data?.let {
                        userList =
                            JSON.parseArray(
                                it,
                                ActivityParticipantsModel::class.java
                            )
                        // Current user's id, which the adapter receives; it is null when
                        // AppConf.user is null.
                        val s = AppConf.user?.id
                        // The adapter is replaced only when parsing produced a list.
                        userList?.let { it1 ->
                            mAdapter =
                                TaskCloseDismissUserAdapter(
                                    R.layout.adapter_task_close_dissolution,
                                    it1,
                                    s
                                )
                        }
                        // Layout manager and adapter are reassigned on every load, which swaps in
                        // the newly built adapter.
                        findViewById<RecyclerView>(R.id.rc_task_close_dissolution).layoutManager =
                            LinearLayoutManager(this@CloseTaskActivity)
                        findViewById<RecyclerView>(R.id.rc_task_close_dissolution).adapter =
                            mAdapter
                        // The row index i is passed on to kickOut and later used there as the
                        // removal position.
                        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
                            val model = adapter.getItem(i) as ActivityParticipantsModel
                            // Rows whose payStatus equals 4 ignore the click and cannot be kicked
                            // out.
                            if (model.payStatus!=4){
                                kickOut(model, i)
                            }
                        }
                        // Shown by the adapter when the parsed list is empty.
                        mAdapter?.setEmptyView(
                            R.layout.lay_emty_data,
                            findViewById<RecyclerView>(R.id.rc_task_close_dissolution)
                        )
                    }

                }

                // Errors go only through the base observer, and the previous list stays on screen.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)

                }
            })
    }

     /**
      * Confirms, then asks the server to remove participant data.id; position must still point to
      * the same row of userList when the reply arrives.
      */
     fun kickOut(data: ActivityParticipantsModel, position: Int) {
        alert("确认要把用户 ${data.username} 踢出活动吗？") {
            positiveButton("确认") {
                // The id is converted to Int, and a null id means no request is sent after
                // confirmation.
                val intValue = data.id?.toInt()
                intValue?.let { it ->
                    execute(taskService.taskKickOutUser(it),
                        object : BaseStringObserver<String>() {
                            override fun onSuccess(s: String?, s1: String?) {
                                toast("操作成功")
                                // The row is removed locally without a reload; for example,
                                // kicking row 2 of 5 leaves 4 rows, and the later rows shift up by
                                // one.
                                userList?.removeAt(position)
                                mAdapter?.notifyDataSetChanged()
                            }

                            override fun onErr(integer: Int?, s: String?) {
                                super.onErr(integer, s)
                                if (s != null) {
                                    toast(s)
                                }
                            }

                            // The platform chosen in the dialog is sent on together with the
                            // participant id, which becomes the order key.
                            override fun onCallPay(orderId: String?, orderParams: String?) {
                                paymentDialog.setListener(
                                    object : PaymentChooseDialog.CallBackListener {
                                        override fun submit(rechargeType: Int) {
                                            callPayType("$intValue", rechargeType)
                                        }
                                    }
                                ).show(supportFragmentManager, "paymentDialog")
                            }
                        })
                }
            }
            // Cancel closes the dialog without sending a request.
            negativeButton("取消") {}
        }.show()
    }

    /**
     * Asks kickOutRefund for payment parameters for this order and platform, then passes them to
     * the matching payment SDK.
     */
    fun callPayType(orderId: String, rechargeType: Int) {
        val map = mutableMapOf<String, Any?>()
        map["orderId"] = orderId
        map["platform"] = rechargeType
        execute(taskService.kickOutRefund(map),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    val payResponseModel = JSON.parseObject(
                        data,
                        PayResponseModel::class.java
                    )
                    // dismissAllowingStateLoss closes the dialog without throwing if the activity
                    // state was already saved.
                    paymentDialog.dismissAllowingStateLoss()

                    // Only the WeChat and Alipay app codes launch a payment; any other code just
                    // closes the dialog.
                    if (rechargeType == PlatformPayTypeEnum.wxApp.code) {
                        wxPay(payResponseModel)
                    } else if (rechargeType == PlatformPayTypeEnum.aliApp.code) {
                        aliPay(payResponseModel.paySign)
                    }

                }

            })
    }

    private fun typePicker() {
        // The selected index is used directly as the status value, so reordering these labels
        // changes what each one sends.
        val auditList = listOf("全部", "未退款", "已退款")


        val pvOptions = OptionsPickerBuilder(
            this
        ) { options1, _, _, _ ->
            val s = auditList[options1]
            findViewById<AppCompatTextView>(R.id.tv_close_activity_title).text = s
            // Stores the index before reloading; for example, picking the third label sets 2.
            currentStatus = options1
            loadData()
        }
            .setTitleText("选择类型")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setOutSideColor(0x00000000) //设置外部遮罩颜色
            .setOptionsSelectChangeListener { options1, options2, options3 -> }.build<String>()
        // Single-level picker, so only options1 is used.
        pvOptions.setPicker(auditList)
        pvOptions.show()

    }


    /**
     * Builds the WeChat pay request from the server response, using paySign as the request
     * signature.
     */
    private fun wxPay(model: PayResponseModel) {
        val req = PayReq()
        req.prepayId = model.prepayId
        req.timeStamp = model.timeStamp
        req.nonceStr = model.nonceStr
        req.sign = model.paySign
        AppWeChat.getInstance().onSuccess(object : IWeChatSuccessCallback {
            override fun onSuccess() {
                ToastUtil.showToast("退款成功")
                // Success shows a toast and reloads the list with the current filter.
                loadData()
            }

        }).onError(object : IWeChatErrorCallback {
            override fun onError() {
            }
        }).weixinPay(req)
    }

    /**
     * Passes the server-signed string to AliPayTool; on success it reloads the list the same way
     * wxPay does.
     */
    private fun aliPay(paySign: String?) {

        AliPayTool(this@CloseTaskActivity).setListener(object : AliPayResultListener {
            override fun onPaySuccess(data: String) {
                ToastUtil.showToast("退款成功")
                loadData()
            }

            override fun onError(err: AliPayResultEnum) {
            }
        }).toPay(paySign)
    }
}
