/*
 * Static facade over the Configurator singleton. init stores the application context, and the
 * getters read the token, WeChat name and user profile from the shared map. Every read except
 * getApplication goes through Configurator.getConfiguration, so those reads throw until
 * configure() has run.
 */
package com.dallaria.corelibrary.app

import android.content.Context

import com.dallaria.corelibrary.entity.UserProfileBean

object AppConf {
    private val configurations: HashMap<Any, Any>?
        get() = Configurator.instance.getLatteConfigs()

    val configurator: Configurator
        @JvmName("configurator") get() = Configurator.instance

    fun getConfigurator(): Configurator = configurator

    val application: Context
        @JvmName("application") get() = getApplication()

    val token: String
        @JvmName("token") get() = getToken()

    val weixinUsername: String
        @JvmName("weixinUsername") get() = getWeixinUsername()

    val user: UserProfileBean?
        @JvmName("user") get() = getUser()

    fun init(context: Context): Configurator {
        configurations?.put(ConfigKeys.APPLICATION_CONTEXT, context.applicationContext)
        return Configurator.instance
    }

    fun getApplication(): Context {
        // Reads the map directly and skips the readiness check, so that Configurator.configure can
        // call it. Without a prior init the value is null and the cast throws.
        return configurations?.get(ConfigKeys.APPLICATION_CONTEXT) as Context
    }


    /**
     * 获取配置的全局的token
     */
    fun getToken(): String {
        // A missing token becomes "", so callers only need to test for emptiness.
        return configurator.getConfiguration<String>(ConfigKeys.TOKEN) ?: ""
    }

    /**
     * 获取微信名
     */
    fun getWeixinUsername(): String {
        return configurator.getConfiguration<String>(ConfigKeys.WEIXINUSERNAME) ?: ""
    }

    /**
     * 获取配置的全局的用户数据
     */
    fun getUser():UserProfileBean?{
        return configurator.getConfiguration<UserProfileBean?>(ConfigKeys.USER_PROFILE)
    }

    fun <T> getConfiguration(key: Any): T? {
        return configurator.getConfiguration<T>(key)
    }
}
