/*
 * Turns a date into a coarse "time ago" label by dividing the elapsed milliseconds by the largest
 * unit they exceed.
 */
package com.dallaria.corelibrary.utils

import java.util.Date

/**
 * 把时间显示为距现在多久以前（刚刚、x分钟前、x小时前、x天前、x个月前、x年前）
 */
object RecentTime {
    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    /**
     * A month is taken as 31 days, and a year as 12 such months, which is 372 days.
     */
    private const val MONTH = 31 * DAY
    private const val YEAR = 12 * MONTH

    fun getTimeFormatText(date: Date): String {
        val diff = System.currentTimeMillis() - date.time
        // For example, 90 minutes ago is 5,400,000 ms, which exceeds HOUR, so dividing by
        // 3,600,000 gives 1小时前. A future date has a negative diff and shows 刚刚.
        return when {
            diff > YEAR -> "${diff / YEAR}年前"
            diff > MONTH -> "${diff / MONTH}个月前"
            diff > DAY -> "${diff / DAY}天前"
            diff > HOUR -> "${diff / HOUR}小时前"
            diff > MINUTE -> "${diff / MINUTE}分钟前"
            else -> "刚刚"
        }
    }
}
