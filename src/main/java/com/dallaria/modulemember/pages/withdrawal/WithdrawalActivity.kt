/*
 * Lets the user withdraw a whole-number amount from their wallet. When the screen opens it fetches
 * the wallet and shows the balance. The "all" button copies the integer part of that balance into
 * the input. Submit checks the amount and then opens a payment-type dialog. The type picked there
 * selects one of two transfer calls. On success, either call shows the balance from the response
 * and then fetches it again, while on error it only closes the dialog and toasts the message. The
 * most recently parsed wallet is kept in a field that all these paths share.
 */
package com.dallaria.modulemember.pages.withdrawal

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserWalletModel
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import kotlinx.android.synthetic.main.activity_withdrawal.*
import org.jetbrains.anko.toast

@Route(path = "/member/module/withdrawal")
class WithdrawalActivity:KtBaseActivity() {
    /**
     * Holds the last wallet parsed from a server response. It stays null until loadUserAmount or a
     * transfer succeeds, and selectAll does nothing while it is null.
     */
    private var model:UserWalletModel?=null
    private val memberService: MemberService = MemberServiceImpl()
    /**
     * One dialog instance is reused for every submit, and each submit replaces its listener, so
     * only the most recently validated amount is sent.
     */
    private val payment = PaymentChooseDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal)
        initView()
        // Runs after setContentView because its success callback writes into the balance view.
        loadUserAmount()
    }

    private fun initView(){
        top_bar_withdrawal.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })



        tv_btn_user_withdrawal_submit.setOnClickListener {
            submit()
        }

        tv_btn_user_withdrawal_all.setOnClickListener {
            selectAll()
        }


    }

    private fun submit(){
        // toIntOrNull turns empty, non-numeric or decimal input into 0. For example, "12.5" gives
        // 0 and the check below rejects it, so only whole numbers of 5 or more pass.
        val money= input_withdrawal_number.text.toString().toIntOrNull() ?: 0
        if(money<5){
            toast("提现金额有误,最小提现金额 5元")
            return
        }

        // The listener captures money at submit time, and the dialog's callback builds the request
        // map from it and the chosen type.
        payment.setListener(object :PaymentChooseDialog.CallBackListener{
            override fun submit(rechargeType: Int) {
                showLoading()
                val map = mapOf("paymentType" to rechargeType,"amount" to money)
                // Type 1 goes to appWXTransferAmount; any other value goes to appTransferAmount
                // with the same map.
                if(rechargeType==1){
                    //微信提现
                    execute(memberService.appWXTransferAmount(map),object :BaseStringObserver<String>(){
                        override fun onSuccess(data: String?, msg: String?) {
                            payment.dismissAllowingStateLoss()
                            // The transfer response is parsed as the wallet, so its balance
                            // replaces the one shown before the withdrawal.
                            model= JSON.parseObject(data,UserWalletModel::class.java)
                            tv_btn_user_withdrawal_amount.text = model?.balance
                            hideLoading()
                            toast("操作成功")
                            // Fetches the wallet again so the view ends on the server's current
                            // balance.
                            loadUserAmount()
                        }
                        // Calls the base handler first, then clears the dialog and the loading
                        // state so the user can try again; a null message shows no toast.
                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            payment.dismissAllowingStateLoss()
                            hideLoading()
                            message?.let { toast(it) }
                        }
                    })
                }else{
                    execute(memberService.appTransferAmount(map),object :BaseStringObserver<String>(){
                        override fun onSuccess(data: String?, msg: String?) {
                            payment.dismissAllowingStateLoss()
                            model= JSON.parseObject(data,UserWalletModel::class.java)
                            tv_btn_user_withdrawal_amount.text = model?.balance
                            hideLoading()
                            toast("操作成功")
                            loadUserAmount(
                            )
                        }
                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            payment.dismissAllowingStateLoss()
                            hideLoading()
                            message?.let { toast(it) }
                        }
                    })
                }
            }
        })
        payment.show(supportFragmentManager,"payment")
    }

    private fun selectAll(){
        if (model == null)
            return
        val enable = model?.balance
        enable?.let {
            // Keeps only the integer part of the balance, always rounding down: "123.45" gives 123,
            // and a balance without a dot ("50") is taken whole.
            val value = it.substringBefore(".").toInt()
            input_withdrawal_number.setText(value.toString())
        }

    }


    /**
     * Called on create and after each successful transfer. Only success is handled here, so a
     * failed fetch leaves both the model and the shown balance as they were.
     */
    fun loadUserAmount(){
        execute(memberService.userWalletInfo(),object:BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                model= JSON.parseObject(data,UserWalletModel::class.java)
                tv_btn_user_withdrawal_amount.text = model?.balance
            }
        })
    }

}
