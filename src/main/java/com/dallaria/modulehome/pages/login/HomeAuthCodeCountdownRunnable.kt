/*
 * Runs one countdown tick on the UI thread: it shows the remaining seconds, blocks resend and
 * decrements timerLong. Once the count drops below zero it stops the timer, resets it and
 * re-enables resend.
 */
package com.dallaria.modulehome.pages.login

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.modulehome.R

class HomeAuthCodeCountdownRunnable(private var task: HomeAuthCodeCountdownTask): Runnable {
    override fun run() {
        // The update is skipped when the view lookup returns null.
        if (task.code.findViewById<AppCompatTextView>(R.id.tv_code_time) != null) {
            task.code.isSend = false
            task.code.findViewById<AppCompatTextView>(R.id.tv_code_time).text =
                "${task.code.timerLong}秒后重新获取验证码"
            task.code.findViewById<AppCompatTextView>(R.id.tv_code_time)
                .setTextColor(Color.parseColor("#8B8B8B"))
            // Example: starting at 60, the ticks show 60, 59, … 0. The tick that shows 0 leaves
            // -1, so the reset happens on the 61st tick, about 60 seconds after the first.
            task.code.timerLong--
            if (task.code.timerLong < 0) {
                task.code.timer?.cancel()
                task.code.timer = null
                task.code.timerLong = 60
                task.code.findViewById<AppCompatTextView>(R.id.tv_code_time).text =
                    "重新获取验证码"
                task.code.findViewById<AppCompatTextView>(R.id.tv_code_time)
                    .setTextColor(Color.parseColor("#FED846"))
                task.code.isSend = true
            }
        }
    }
}
