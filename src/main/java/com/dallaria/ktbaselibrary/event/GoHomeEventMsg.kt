/*
 * Text-carrying event object, created only via getInstance, that RegisterHelper posts on EventBus.
 */
package com.dallaria.ktbaselibrary.event

class GoHomeEventMsg private constructor(var message: String) {

    companion object {
        fun getInstance(message: String): GoHomeEventMsg {
            return GoHomeEventMsg(message)
        }
    }

}
