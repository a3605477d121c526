/*
 * Event message carrying one mutable message string, built through getInstance.
 */
package com.dallaria.ktbaselibrary.base

class SysteamsNoticeEventMsg private constructor(var message: String) {
    companion object {
        fun getInstance(message: String): SysteamsNoticeEventMsg {
            return SysteamsNoticeEventMsg(message)
        }
    }
}
