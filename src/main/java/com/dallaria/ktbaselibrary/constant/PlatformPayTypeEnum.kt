/*
 * Payment platform codes: wxApp is 1 and aliApp is 2.
 */
package com.dallaria.ktbaselibrary.constant

/**
 * 支付平台
 */
enum class PlatformPayTypeEnum(val code: Int) {
    wxApp(1),
    aliApp(2)
}
