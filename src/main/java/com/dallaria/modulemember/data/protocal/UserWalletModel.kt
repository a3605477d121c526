/*
 * Holds two mutable amounts as text, both defaulting to "0.00".
 */
package com.dallaria.modulemember.data.protocal

data class UserWalletModel(
  var balance: String = "0.00",
  var yicoin: String = "0.00"
)
