/*
 * Only getInstance can create these, and each call returns a fresh event holding the supplied
 * message.
 */
package com.dallaria.moduletask.event

class RefreshOrderEvent private constructor(val message: String) {

    companion object {
        fun getInstance(message: String): RefreshOrderEvent {
            return RefreshOrderEvent(message)
        }
    }
}
