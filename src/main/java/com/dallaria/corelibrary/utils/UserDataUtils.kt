/*
 * Keeps the signed-in user in two places: the JSON string held by AppLocalStorage and the bean
 * held by AppConf's configurator. Saving writes the string first, then parses it into the
 * configurator, records the token, and finally reads back through userData. Clearing empties both
 * places.
 */
package com.dallaria.corelibrary.utils

import android.util.Log

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserProfileBean

/**
 * 用户相关工具类
 *
 */
object UserDataUtils {


    /**
     * 获取用户数据
     */
    fun getUserData(): UserProfileBean? = userData

    val userData: UserProfileBean?
        @JvmName("userData") get() {
            var userProfileBean: UserProfileBean? = null
            try {
                val jsonObject = JSON.parseObject(AppLocalStorage.getAppUser())
                userProfileBean = JSON.parseObject<UserProfileBean>(jsonObject.toJSONString(), UserProfileBean::class.java)
            } catch (ex: Exception) {
                clearUserData()
                Log.d(SimpleClickListener.TAG, "====== 获取用户信息失败 ======: ")
            }

            return userProfileBean
        }

    /**
     * 清空数据
     */
    fun clearUserData() {
        AppLocalStorage.clearAppUser()//清空本地保护的用户信息
        // Memory gets an empty bean rather than null.
        AppConf.getConfigurator().widthUserInfo(UserProfileBean())//清空临时内存的用户信息
    }

    /**
     * 保存用户数据
     *
     * @param userProfile 用户数据json格式字符串
     */
    fun saveUserData(userProfile: String?): UserProfileBean? {
        // The raw string is stored even when it is null.
        AppLocalStorage.setAppUser(userProfile)//存入本地保存
        if (userProfile != null) {
            // A non-null string that fastjson cannot parse throws here, after storage has already
            // been written.
            val userProfileBean = JSON.parseObject<UserProfileBean>(userProfile, UserProfileBean::class.java)
            AppConf.getConfigurator().widthUserInfo(userProfileBean)//存入内存
            val token = userProfileBean.token
            if (token != null) {
                AppConf.getConfigurator().widthToken(token)//序列化token
            }
        }
        // The result is read back from storage, so a failed re-read clears both copies and returns
        // null.
        return userData
    }

    /**
     * 保存用户数据
     *
     * @param userProfile 用户信息实体类
     */
    fun saveUserData(userProfile: UserProfileBean): UserProfileBean? {
        // Serializes with fastjson and stores the result through the String overload.
        return saveUserData(JSON.toJSONString(userProfile))
    }


}
