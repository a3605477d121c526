/*
 * Holds authorization result fields as plain strings, each defaulting to empty so a partially
 * filled result still constructs.
 */
package com.dallaria.ktbaselibrary.utils.aliPay

data class AuthResult(
        val user_id: String = "",
        val success: String = "",
        val kuaijie: String = "",
        val alipay_open_id: String = "",
        val result_code: String = "",
        val target_id: String = "",
        val app_id: String = "",
        val auth_code: String = ""
)
