/*
 * Timer callback that passes each tick to the UI thread.
 */
package com.dallaria.modulehome.pages.login

import java.util.TimerTask

class HomeAuthCodeCountdownTask(var code: HomeAuthCode):TimerTask() {
    override fun run() {
        code.runOnUiThread(HomeAuthCodeCountdownRunnable(this))
    }
}
