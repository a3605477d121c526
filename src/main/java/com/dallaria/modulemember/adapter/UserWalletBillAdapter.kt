/*
 * Renders wallet transaction rows in one of two modes chosen once by coinType. A value of 0 uses
 * the balance bill style with an icon per payType, while any other value uses a fixed coin icon.
 * Both modes show the comment, the creation time and a signed amount.
 */
package com.dallaria.modulemember.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.BalanceBillModel

/**
 * Fixed for the adapter's lifetime, so every row in one list uses the same rendering mode.
 */
class UserWalletBillAdapter(layoutRestId: Int, data: List<BalanceBillModel>, val coinType: Int) :
    BaseQuickAdapter<BalanceBillModel , BaseViewHolder>(layoutRestId, data) {

    override fun convert(helper: BaseViewHolder, item: BalanceBillModel) {
        if (coinType == 0) {
            renderBill(helper, item)
        } else {
            renderYiCoin(helper, item)
        }
    }

    private fun renderBill(helper: BaseViewHolder, item: BalanceBillModel) {
        helper.setText(R.id.tv_user_wallet_bill_title, item.comment)

        // Codes 1 to 5 each pick an icon, and a null or unknown payType falls back to the activity
        // icon.
        val drawableId = when(item.payType) {
            1 -> R.mipmap.details_icon_activity
            2 -> R.mipmap.details_icon_task
            3 -> R.mipmap.bill_coin_icon
            4 -> R.mipmap.bill_transfer_icon
            5 -> R.mipmap.bill_refund_icon
            else -> R.mipmap.details_icon_activity
        }

        GlideApp.with(mContext).load(drawableId).centerCrop().into(helper.getView<ImageView>(R.id.user_wallet_bill_icon))

        helper.setText(R.id.tv_user_wallet_bill_timer, item.createtime)

        // Only type 1 gets a "+" sign, while null or any other type gets "-". For example, type 2
        // with amount 5.00 shows "- 5.00".
        helper.setText(R.id.tv_user_wallet_bill_amount,
            (
                    if (item.type != null && item.type == 1 ){
                        "+"
                    }else{
                        "-"
                    }) + " " + item.amount)

    }

    /**
     * Differs from renderBill only in ignoring payType and always using the coin icon.
     */
    private fun renderYiCoin(helper: BaseViewHolder, item: BalanceBillModel) {
        GlideApp.with(mContext).load(R.mipmap.bill_coin_icon).centerCrop().into(helper.getView<ImageView>(R.id.user_wallet_bill_icon))

        helper.setText(R.id.tv_user_wallet_bill_title, item.comment)

        helper.setText(R.id.tv_user_wallet_bill_timer, item.createtime)

        helper.setText(R.id.tv_user_wallet_bill_amount,
            (
                    if (item.type != null && item.type == 1 ){
                        "+"
                    }else{
                        "-"
                    }) + " " + item.amount)
    }

}
