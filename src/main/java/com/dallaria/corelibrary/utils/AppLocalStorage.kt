/*
 * Stores the current user as one string in a private SharedPreferences file, reached through the
 * application held by AppConf.
 */
package com.dallaria.corelibrary.utils

import android.content.Context
import com.dallaria.corelibrary.app.AppConf

/**
 * 本地保存的用户信息（SharedPreferences）
 */
object AppLocalStorage {
    private const val NAME = "app_local_storage"
    private const val KEY_USER = "app_user"

    private fun sp() = AppConf.application.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getAppUser(): String? = sp().getString(KEY_USER, null)

    fun setAppUser(user: String?) {
        // Saving null removes the key, because SharedPreferences treats a null string as a
        // removal.
        sp().edit().putString(KEY_USER, user).apply()
    }

    fun clearAppUser() {
        sp().edit().remove(KEY_USER).apply()
    }
}
