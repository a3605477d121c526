/*
 * One recharge option; isSelected alone is a var, so selection changes in place.
 */
package com.dallaria.modulemember.data.protocal

data class RechargeYiCoinModel(
    val id: Int? = 0,
    val amount: Int = 0,
    val title: String = "",
    var isSelected: Boolean = false
)
