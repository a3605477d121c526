/*
 * Checks whether an activity holds location permission, using ContextCompat.
 */
package com.dallaria.ktbaselibrary.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 定位权限
 */
object PositionUtil {

    /** 是否已获得定位权限（精确或粗略定位其一即可） */
    fun checkPermissionGranted(activity: Activity): Boolean {
        // Coarse permission alone returns true, so callers cannot assume that precise location is
        // available.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
