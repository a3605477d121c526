/*
 * Date and time helpers built on SimpleDateFormat with the device's default time zone, plus a
 * day/hour/minute/second countdown. Parse helpers return 0 on bad input instead of throwing. Each
 * call creates its own formatter, so no formatter state is shared between calls.
 */
package com.dallaria.ktbaselibrary.utils

import android.os.CountDownTimer
import com.blankj.utilcode.util.LogUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {

    /**
     * s must be a decimal millisecond timestamp; toLong throws NumberFormatException otherwise.
     */
    fun stampToDate(s: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(Date(s.toLong()))
    }

    fun dateToStamp(date: String? = ""): Long {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A null or unparseable date ends up in the catch and returns 0.
            val parsed = simpleDateFormat.parse(date) ?: throw NullPointerException()
            parsed.time
        } catch (e: Exception) {
            LogUtils.e(e.message)
            0
        }
    }

    /**
     * Formats milliseconds as mm:ss, rounding the leftover seconds. 125600 ms rounds 5.6 s up to 6
     * and gives "02:06". 119600 rounds to 60 s, which carries into minutes and gives "02:00".
     * Minutes are not capped at 59.
     */
    fun timeParse(duration: Long): String {
        var time = ""
        val rawSecond = Math.round((duration % (60 * 1000)).toFloat() / 1000)
            .toLong()
        val minute = duration / (60 * 1000) + rawSecond / 60
        val second = rawSecond % 60
        if (minute < 10) {
            time += "0"
        }
        time += "$minute:"
        if (second < 10) {
            time += "0"
        }
        time += second
        return time
    }

    fun transToString(time: Long): String {
        return transToString(time, "yyyy-MM-dd HH:mm")
    }

    fun transToString(time: Long, format: String): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(time)
    }

    fun transToTimeStamp(date: String): Long {
        return transToTimeStamp(date, "yyyy-MM-dd HH:mm")
    }

    fun transToTimeStamp(date: String, format: String): Long {
        var stamp: Long = 0
        try {
            val sdf = SimpleDateFormat(format)
            // On parse failure, parse returns null and .time throws NullPointerException. It is
            // caught below, so the method returns 0.
            stamp = sdf.parse(date, ParsePosition(0)).time
        } catch (e: RuntimeException) {
        }
        return stamp
    }

    /**
     * 倒计时 countDownTimer(time,1000,cb)
     * 返回天时分秒字符串
     */
    fun countDownTimer(time: Long, delay: Long = 1000, callback: (dd: String, HH: String, mm: String, ss: String) -> Unit) =
        object : CountDownTimer(time, delay) {
            // Splits the remaining time into whole units. 90061000 ms gives 1 day, 1 h, 1 min and
            // 1 s, passed as "01", "01", "01", "01". Values below 10 get a leading zero.
            override fun onTick(millisUntilFinished: Long) {
                val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                val minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24)
                        - hours * (1000 * 60 * 60)) / (1000 * 60)
                val seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24)
                        - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
                callback(
                    (if (days.toString().length < 2) {
                        "0$days"
                    } else days).toString(),
                    (if (hours.toString().length < 2) {
                        "0$hours"
                    } else hours).toString(),
                    (if (minutes.toString().length < 2) {
                        "0$minutes"
                    } else minutes).toString(),
                    (if (seconds.toString().length < 2) {
                        "0$seconds"
                    } else seconds).toString()
                )

            }

            override fun onFinish() {
            }
        }

}
