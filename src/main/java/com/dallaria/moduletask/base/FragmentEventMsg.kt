/*
 * Wraps an integer type code in an immutable event created through getInstance.
 */
package com.dallaria.moduletask.base

class FragmentEventMsg private constructor(val type: Int) {
    companion object {
        fun getInstance(type: Int): FragmentEventMsg {
            return FragmentEventMsg(type)
        }
    }
}
