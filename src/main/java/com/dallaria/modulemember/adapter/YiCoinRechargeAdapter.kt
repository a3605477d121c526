/*
 * Binds recharge options into blocks with a title and a yuan-prefixed price. Each block's
 * background follows the item's isSelected flag, so the selection lives on the items.
 */
package com.dallaria.modulemember.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.RechargeYiCoinModel

class YiCoinRechargeAdapter(layoutResId: Int, data: List<RechargeYiCoinModel>) :
    BaseQuickAdapter<RechargeYiCoinModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RechargeYiCoinModel) {
        // Both backgrounds are set explicitly, so recycled blocks never show a stale selection.
        helper.setBackgroundRes(R.id.ll_yicoin_recharge_block,
            if (item.isSelected) R.drawable.item_adapter_recharge_selected else R.drawable.item_adapter_recharge)
        helper.setText(R.id.tv_yicoin_recharge_title, item.title)
        // For example, an amount of 30 renders as "￥30".
        helper.setText(R.id.tv_yicoin_recharge_price, "￥" + item.amount)
    }

}
