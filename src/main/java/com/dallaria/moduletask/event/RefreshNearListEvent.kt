/*
 * The private constructor forces creation through getInstance, and each call builds a new event
 * carrying the given message.
 */
package com.dallaria.moduletask.event

class RefreshNearListEvent private constructor(val message: String) {

    companion object {
        fun getInstance(message: String): RefreshNearListEvent {
            return RefreshNearListEvent(message)
        }
    }
}
