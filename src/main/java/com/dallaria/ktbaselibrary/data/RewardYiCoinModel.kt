/*
 * isSelected is declared outside the constructor, so equals and hashCode ignore whether an option
 * is selected.
 */
package com.dallaria.ktbaselibrary.data

/**
 * 打赏的易币选项
 */
data class RewardYiCoinModel(val id: Int, val amount: String, val drawableId: Int) {
    var isSelected: Boolean = false
}
