/*
 * Converts dp to pixels, forwards the screen width from CommonUtil, and checks whether a package
 * is installed.
 */
package com.dallaria.corelibrary.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 尺寸换算与应用检测
 */
object DimenUtil {
    fun dip2px(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 1.75 is 17.5, and
        // adding 0.5 before truncating gives 18 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenWidth(): Int = CommonUtil.getScreenWidth()

    /**
     * 检查手机上是否安装了指定的应用
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        return try {
            // An uninstalled package throws NameNotFoundException, which becomes the false result.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
