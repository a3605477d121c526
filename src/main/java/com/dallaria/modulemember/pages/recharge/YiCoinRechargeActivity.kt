/*
 * Lets the user pick one of six fixed recharge packages from a three-column grid and pay for it
 * with WeChat or Alipay. Tapping a grid cell sets the isSelected flag on one item of the shared
 * list. Submit finds that item and opens the payment dialog. The dialog's callback calls payOrder,
 * which asks the server for payment data and hands it to wxPay or aliPay. Success and failure both
 * end in loadUserAmount, which reloads the wallet and redraws the balance.
 */
package com.dallaria.modulemember.pages.recharge

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.LogUtils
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
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.YiCoinRechargeAdapter
import com.dallaria.modulemember.data.protocal.RechargeYiCoinModel
import com.dallaria.modulemember.data.protocal.UserWalletModel
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import org.jetbrains.anko.toast

@Route(path = "/member/module/wallet/recharge")
class YiCoinRechargeActivity : KtBaseActivity() {
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Backing data for the grid adapter and the only place submit looks for the chosen package, so
     * selection state lives in these items.
     */
    private var list: MutableList<RechargeYiCoinModel> = arrayListOf()

    private var model: UserWalletModel? = null

    /**
     * Built on first use and reused after that; each submit replaces its listener with one bound
     * to the current choice.
     */
    private val paymentDialog: PaymentChooseDialog by lazy { PaymentChooseDialog() }
    private var mAdapter: YiCoinRechargeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_recharge)
        this.findViewById<TopBar>(R.id.top_bar_account_recharge).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        // The list is filled before the adapter is built on it.
        initRechargeList()
        initAdapter()

        // Fetches the balance once on open; later fetches follow each payment result.
        loadUserAmount()

        findViewById<AppCompatTextView>(R.id.tv_recharge_text).setOnClickListener {
            ARouter.getInstance().build("/member/module/recharge/agreement").navigation()
        }

        findViewById<AppCompatTextView>(R.id.tv_recharge_submit).setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        var func: RechargeYiCoinModel? = null
        // Keeps the last selected item found; the click handler allows at most one.
        for (item in list) {
            if (item.isSelected) {
                func = item
            }
        }

        // With nothing selected, only a toast is shown and no dialog opens.
        if (func == null) {
            toast("请选择金额后再进行充值")
            return
        } else {
            paymentDialog.setListener(object : PaymentChooseDialog.CallBackListener {
                override fun submit(rechargeType: Int) {
                    func?.let {
                        payOrder(it, rechargeType)
                    }
                }

            }).show(supportFragmentManager, "paymentDialog")
        }
    }

    private fun payOrder(data: RechargeYiCoinModel, rechargeType: Int) {

        // 微信 判断是否安装微信
        if (rechargeType == PlatformPayTypeEnum.wxApp.code) {
            // Only WeChat is checked for installation; returning here means no order request
            // reaches the server.
            when (AppWeChat.getInstance().isInstallWx()) {
                false -> {
                    ToastUtil.showToast("您还没有安装微信")

                    return
                }
                else -> {

                }
            }
        }

        // The request carries the package amount and the payment type chosen in the dialog.
        var map = mapOf("amount" to data.amount, "rechargeType" to rechargeType)
        memberService.wxYiCoinRecharge(map).execute(object :
            BaseStringObserver<String>() {
            override fun onSuccess(s: String, msg: String) {
                val model = JSON.parseObject(s, PayResponseModel::class.java)

                // Allowing state loss lets the dismiss succeed even if the response arrives after
                // the activity saved its state.
                paymentDialog.dismissAllowingStateLoss()
                // A payment type matching neither case closes the dialog but starts no payment.
                when (rechargeType) {
                    PlatformPayTypeEnum.wxApp.code -> {
                        wxPay(model)
                    }
                    PlatformPayTypeEnum.aliApp.code -> {
                        aliPay(model.paySign)
                    }
                }


            }

            // Failures are passed to the base observer unchanged; the dialog stays open.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
            }

        })
    }

    private fun wxPay(model: PayResponseModel) {
        // The WeChat request is built from the server's prepay id, timestamp, nonce and signature.
        var request = PayReq()
        request.apply {
            prepayId = model.prepayId
            timeStamp = model.timeStamp
            nonceStr = model.nonceStr
            sign = model.paySign
        }

        // Callbacks are registered on the shared WeChat helper before weixinPay, so the result of
        // this payment reaches them.
        AppWeChat.getInstance().onSuccess(object : IWeChatSuccessCallback {
            override fun onSuccess() {
                toast("充值成功")
                loadUserAmount()
            }

        }).onError(object : IWeChatErrorCallback {
            override fun onError() {
                LogUtils.e("=============onError")
                loadUserAmount()
            }

        }).weixinPay(request)
    }

    private fun aliPay(paySign: String?) {
        // The signed order string from the server is passed straight to the Alipay helper; each
        // outcome reloads the balance.
        AliPayTool(this as Activity).setListener(object : AliPayResultListener {
            override fun onPaySuccess(data: String) {
                toast("充值成功")
                loadUserAmount()
            }

            override fun onError(err: AliPayResultEnum) {
                toast("支付宝付款失败 【${err.text}】")
                loadUserAmount()
            }

        }).toPay(paySign)
    }

    private fun renderView() {
        // Shows the wallet's yicoin value followed by the currency word.
        findViewById<AppCompatTextView>(R.id.tv_account_yicoin_amount).text = "${model?.yicoin} 易币"
    }

    private fun loadUserAmount() {
        memberService.userWalletInfo().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                // The model is replaced on every success; with no error override, a failed fetch
                // leaves the old balance on screen.
                model = JSON.parseObject(data, UserWalletModel::class.java)
                renderView()
            }
        })
    }

    private fun initRechargeList() {
        // Clearing first keeps repeated calls from adding the packages twice.
        list.clear()

        list.add(RechargeYiCoinModel(1, 1, "10"))
        list.add(RechargeYiCoinModel(2, 6, "60"))
        list.add(RechargeYiCoinModel(3, 30, "300"))
        list.add(RechargeYiCoinModel(4, 98, "980"))
        list.add(RechargeYiCoinModel(5, 298, "2980"))
        list.add(RechargeYiCoinModel(6, 518, "5180"))
    }

    private fun initAdapter() {
        mAdapter = YiCoinRechargeAdapter(R.layout.adapter_coin_recharge, list)

        findViewById<RecyclerView>(R.id.rc_yicoin_recharge_list).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rc_yicoin_recharge_list).adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, i ->
            for ((index, item) in list.withIndex()) {
                list[index].isSelected = false
            }

            // 切换点击项的选中状态
            list[i].isSelected = !list[i].isSelected
            // A full refresh redraws both the old and the new selected cell.
            mAdapter?.notifyDataSetChanged()
        }
    }
}
