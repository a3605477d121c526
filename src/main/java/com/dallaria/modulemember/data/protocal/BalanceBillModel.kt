/*
 * Mutable balance bill record; every field has a default, so it can be built with no arguments.
 */
package com.dallaria.modulemember.data.protocal

data class BalanceBillModel(
    var id: Int? = null,
    var amount: String = "",
    var comment: String = "",
    var memberId: Int? = null,
    var outTradeNo: String = "",
    var payType: Int? = null,
    var sid: Int? = null,
    var type: Int? = null,
    var createtime: String = ""
)
