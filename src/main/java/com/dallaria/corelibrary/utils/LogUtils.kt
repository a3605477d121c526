/*
 * Logs error messages under the single tag youyx through android.util.Log.
 */
package com.dallaria.corelibrary.utils

import android.util.Log

/**
 * 日志工具
 */
object LogUtils {
    private const val TAG = "youyx"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
