/*
 * Wraps a view's click listener so clicks closer together than an interval are dropped, keeping
 * the last click time and the interval in view tags.
 */
package com.dallaria.ktbaselibrary.common.ext

import android.view.View

/**
 * 自定义view点击事件，增加控制每次点击时间间隔
 */
fun <T: View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit){
    triggerDelay = time
    setOnClickListener{
        if (clickEnable()) {
            block(it as T)
        }
    }
}

/**
 * The -601 default lets the first click pass, since the current time minus -601 far exceeds 600.
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) { setTag(1123460103, value) }

private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) { setTag(1123461123, value) }

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    if ((currentClickTime - triggerLastTime) >= triggerDelay) {
        flag = true
    }
    // Stored even for dropped clicks, so taps under the delay apart keep being dropped.
    triggerLastTime = currentClickTime
    return flag
}
