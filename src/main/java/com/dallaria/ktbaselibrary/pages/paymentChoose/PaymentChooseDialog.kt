/*
 * A dialog slides in from the bottom of the screen and lets the user pick one of two payment
 * options. When the user confirms, it passes the chosen code to a registered listener.
 * rechargeType is the only choice state. Each option row overwrites it with its enum code and
 * swaps the two status backgrounds, so the tapped row shows the selected image. If no listener was
 * set through setListener, tapping confirm does nothing.
 */
package com.dallaria.ktbaselibrary.pages.paymentChoose

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.ktbaselibrary.R
import com.dallaria.ktbaselibrary.constant.PlatformPayTypeEnum
import com.dallaria.ktbaselibrary.ui.BaseDialogFragment

/**
 * 功能描述:支付方式选择
 */
class PaymentChooseDialog : BaseDialogFragment() {
    interface CallBackListener {
        fun submit(rechargeType: Int)
    }

    /**
     * This value is sent if the user confirms without tapping either option row.
     */
    private var rechargeType = 1
    private var listener: CallBackListener? = null
    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setListener(listener: CallBackListener): PaymentChooseDialog {
        this.listener = listener
        return this
    }

    override fun layoutId(): Int {
        return R.layout.lay_order_payment
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // This assumes the dialog already has a window by onStart, and the !! throws if it does
        // not.
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT //設置高
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT // 設置寬
        // Assigning flags replaces any flags already on the params. Only the dim flag is left, and
        // dimAmount needs that flag to take effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 一定要設置透明
        window.setWindowAnimations(R.style.anim_panel_up_from_bottom) // 底部進入，底部消失動畫
        window.setGravity(Gravity.BOTTOM)
    }

    override fun initView(view: View) {
        // Closing dismisses the dialog without calling the listener.
        rootView!!.findViewById<View>(R.id.iv_pop_pay_close).setOnClickListener { dismissAllowingStateLoss() }
        rootView!!.findViewById<View>(R.id.ll_pop_wx_pay).setOnClickListener {
            rechargeType = PlatformPayTypeEnum.wxApp.code
            val wxStatus = rootView!!.findViewById<View>(R.id.ll_wx_pay_status)
            wxStatus.setBackgroundResource(R.mipmap.item_position_select)
            val aliStatus = rootView!!.findViewById<View>(R.id.ll_ali_pay_status)
            aliStatus.setBackgroundResource(R.mipmap.item_position)
        }
        rootView!!.findViewById<View>(R.id.ll_pop_ali_pay).setOnClickListener {
            rechargeType = PlatformPayTypeEnum.aliApp.code
            val wxStatus = rootView!!.findViewById<View>(R.id.ll_wx_pay_status)
            wxStatus.setBackgroundResource(R.mipmap.item_position)
            val aliStatus = rootView!!.findViewById<View>(R.id.ll_ali_pay_status)
            aliStatus.setBackgroundResource(R.mipmap.item_position_select)
        }
        rootView!!.findViewById<View>(R.id.btn_pop_pay_btn).setOnClickListener {
            // isFastClick drops repeated taps in quick succession. The dialog is not dismissed
            // here, so closing it after submit is up to the listener.
            if (!CommonUtil.isFastClick()) {
                listener?.submit(rechargeType)
            }
        }
    }
}
