/*
 * Keeps the NetEase IM account id and the full AccountInfo in one private SharedPreferences file.
 * AccountInfo is stored as a fastjson string and parsed back when read.
 */
package com.dallaria.corelibrary.entity

import android.content.Context
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.app.AppConf

/**
 * 云信账号缓存（本地保存）
 */
object NeteaseCache {
    private const val NAME = "netease_cache"
    private const val KEY_ACCOUNT = "account"
    private const val KEY_INFO = "account_info"

    /**
     * The preferences are looked up again on each call, so AppConf.application must be set before
     * any method here runs.
     */
    private fun sp() = AppConf.application.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun setAccountId(account: String) {
        sp().edit().putString(KEY_ACCOUNT, account).apply()
    }

    fun getAccountId(): String = sp().getString(KEY_ACCOUNT, "") ?: ""

    fun saveAccountInfo(info: AccountInfo) {
        sp().edit().putString(KEY_INFO, JSON.toJSONString(info)).apply()
    }

    fun getAccountInfo(): AccountInfo {
        // When nothing has been saved, this returns a fresh AccountInfo with empty strings and
        // time 0, not null.
        val json = sp().getString(KEY_INFO, null) ?: return AccountInfo()
        return JSON.parseObject(json, AccountInfo::class.java)
    }
}
