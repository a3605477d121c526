/*
 * Called from BaseTimerTask on the Timer's thread, not on the main thread.
 */
package com.dallaria.corelibrary.ui.timer

interface ITimerListener {
    fun onTimer()
}
