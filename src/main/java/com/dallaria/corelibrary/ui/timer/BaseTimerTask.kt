/*
 * A TimerTask that forwards each run to the listener and does nothing when the listener is null.
 */
package com.dallaria.corelibrary.ui.timer

import java.util.TimerTask

class BaseTimerTask(private val listener: ITimerListener?) : TimerTask() {
    override fun run() {
        listener?.onTimer()
    }
}
