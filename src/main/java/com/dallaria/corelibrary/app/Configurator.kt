/*
 * Process-wide configuration store. Builder-style with* methods write into one static map,
 * configure() marks it ready and initialises icon fonts and the Utils library, and
 * getConfiguration returns values only once that flag is set. The expected order is AppConf.init
 * to store the context, then the with* calls, then configure(). Reads before configure() throw,
 * while writes such as a new token can happen at any time and simply overwrite their key.
 */
package com.dallaria.corelibrary.app

import android.app.Application
import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.Utils
import com.joanzapata.iconify.IconFontDescriptor
import com.joanzapata.iconify.Iconify
import com.dallaria.corelibrary.entity.UserProfileBean

import okhttp3.Interceptor

/**
 * 全局配置工具
 */
class Configurator private constructor() {
    /**latte配置的初始化*/
    init {
        // Seeds the ready flag so checkConfiguration always finds a Boolean under CONFIG_READ
        // instead of failing on a null cast.
        CONFIGS[ConfigKeys.CONFIG_READ] = false
    }

    private object Holder {
        val INSTANCE = Configurator()
    }

    companion object {
        /**
         * CONFIGS is declared before instance so it already exists when instance's initialiser
         * constructs the singleton and the init block writes to it.
         */
        private  val CONFIGS: HashMap<Any, Any> = hashMapOf()
        private  val ICONS = ArrayList<IconFontDescriptor>()
        private  val INTERCEPTORS = ArrayList<Interceptor>()
        @get:JvmName("instance")
        var instance: Configurator = Holder.INSTANCE

        fun getInstance(): Configurator = instance
    }


    internal fun getLatteConfigs(): HashMap<Any, Any> {
        return CONFIGS
    }

    fun configure() {
        initIcons()
        CONFIGS[ConfigKeys.CONFIG_READ] = true
        //初始化Utils
        Utils.init(AppConf.getApplication() as Application)
    }

    /**
     * 配置URL
     */
    fun withApiHost(host: String): Configurator {
        CONFIGS[ConfigKeys.API_HOST] = host
        return this
    }

    /**
     * 配置字体图标
     */
    fun withIcon(descriptor: IconFontDescriptor): Configurator {

        ICONS.add(descriptor)
        return this
    }

    /**
     * 配置拦截器
     * @param interceptor OKHTTP请求拦截器
     */
    fun widthnterceptor(interceptor: Interceptor): Configurator {

        INTERCEPTORS.add(interceptor)
        // The map stores the INTERCEPTORS list itself, so interceptors added by later calls show
        // up through the same entry. Duplicates are kept.
        CONFIGS[ConfigKeys.INTERCEPTOR] = INTERCEPTORS
        return this
    }

    /**
     * 配置拦截器
     * @param interceptors OKHTTP请求拦截器
     */
    fun widthnterceptors(interceptors: ArrayList<Interceptor>): Configurator {

        INTERCEPTORS.addAll(interceptors)
        CONFIGS[ConfigKeys.INTERCEPTOR] = INTERCEPTORS
        return this
    }

    /**
     * 配置微信AppId
     */
    fun widhtAppId(appId: String): Configurator {

        CONFIGS[ConfigKeys.WE_CHAT_APP_ID] = appId
        return this
    }

    /**
     * 配置微信AppScret
     */
    fun widhtAppSecret(appSecret: String): Configurator {
        CONFIGS[ConfigKeys.WE_CHAT_APP_SECRET] = appSecret
        return this
    }

    /**
     * 配置Activity
     */
    fun widthActivity(activity: AppCompatActivity): Configurator {
        CONFIGS[ConfigKeys.ACTIVITY] = activity
        return this
    }

    /**
     * 配置微信名
     */
    fun widthWeixinName(username: String):Configurator{
        CONFIGS[ConfigKeys.WEIXINUSERNAME] = username
        return this
    }


    /**
     * 配置全局的Token
     */
    fun widthToken(token: String):Configurator{
        CONFIGS[ConfigKeys.TOKEN] = token
        return this
    }

    /**
     * 配置全局的用户信息
     */
    fun widthUserInfo(user: UserProfileBean):Configurator{
        CONFIGS[ConfigKeys.USER_PROFILE] = user
        return this
    }


    private fun initIcons() {
        // With no registered descriptors, Iconify is left untouched.
        if (ICONS.size > 0) {
            val initializer = Iconify.with(ICONS[0])
            for (i in 0 until ICONS.size) {
                initializer.with(ICONS[i])
            }
        }
    }

    private fun checkConfiguration() {
        val isReady = CONFIGS[ConfigKeys.CONFIG_READ] as Boolean
        if (!isReady) {
            throw RuntimeException("【configurator】配置未完成")
        }
    }

    internal fun <T> getConfiguration(key: Any): T? {
        checkConfiguration()
        // This is an unchecked cast. A missing key yields null, and a value of the wrong type only
        // fails where the caller uses it.
        return CONFIGS[key] as T?
    }
}
