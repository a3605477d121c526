/*
 * Event message wrapping an optional Intent; instances come only from getInstance.
 */
package com.dallaria.ktbaselibrary.base

import android.content.Intent

class SelectAreaFragmentEventMsg private constructor(val data: Intent?) {
    companion object {
        fun getInstance(data: Intent?): SelectAreaFragmentEventMsg {
            return SelectAreaFragmentEventMsg(data)
        }
    }
}
