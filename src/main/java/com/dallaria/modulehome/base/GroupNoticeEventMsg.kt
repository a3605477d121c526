/*
 * Holds one mutable message string; getInstance is the only way to create one.
 */
package com.dallaria.modulehome.base

class GroupNoticeEventMsg private constructor(var message: String) {
    companion object {
        fun getInstance(message: String): GroupNoticeEventMsg {
            return GroupNoticeEventMsg(message)
        }
    }
}
