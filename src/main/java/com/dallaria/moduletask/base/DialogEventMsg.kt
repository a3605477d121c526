/*
 * Wraps a message string in an immutable event created through getInstance.
 */
package com.dallaria.moduletask.base

class DialogEventMsg private constructor(val msg: String) {
    companion object {
        fun getInstance(msg: String): DialogEventMsg {
            return DialogEventMsg(msg)
        }
    }
}
