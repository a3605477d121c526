/*
 * Wraps one mutable text; only getInstance builds it, and each call returns a new object.
 */
package com.dallaria.modulemember.base

class FinishActivityEventMsg private constructor(var msg: String) {
    companion object {
        fun getInstance(msg:String):FinishActivityEventMsg{
            return FinishActivityEventMsg(msg)
        }
    }
}
