/*
 * Sets up app-wide services once per process when the application is created. These include
 * AppConf configuration, the stored user, push, the image preview loader, crash reporting,
 * ARouter, NIM, Umeng, EasyFloat and an HTTP response cache. The order matters: initUserData hands
 * the stored user to AppConf before initNIM asks AppConf.getUser() for the NIM login. getResources
 * pins the font scale to 1, so the system font size setting does not resize layouts.
 * isRunInBackground is written only by back2App and leaveApp.
 */
package com.dallaria.youyx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Process
import android.graphics.Bitmap
import android.graphics.Color
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.facebook.stetho.Stetho
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.support.common.ActivityMgr
import com.igexin.sdk.PushManager
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.lzf.easyfloat.EasyFloat
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.contact.core.query.PinYin
import com.netease.nim.uikit.business.session.actions.NimLocationProvider
import com.netease.nim.uikit.utils.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.previewlibrary.ZoomMediaLoader
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.custom.CustomAttachParser
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.icon.EcFontIcon
import com.dallaria.corelibrary.icon.EcFontIcons
import com.dallaria.corelibrary.utils.BigImageLoader
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.application.BaseApplication
import com.dallaria.modulehome.pages.main.HomeScreen

import java.io.File

class AppApplication : BaseApplication() {
    var appCount = 0
    /**
     * Starts false and stays false until leaveApp runs; back2App sets it back to false.
     */
    var isRunInBackground = false
    override fun onCreate() {
        super.onCreate()
        // The catch rethrows every Throwable unchanged. If any step fails, onCreate stops and the
        // initialisers after it do not run.
        try {
            // Every call in the chain is a safe call. If init returns null, none of the setters or
            // configure run.
            AppConf.init(this)
                ?.withIcon(FontAwesomeModule())
                ?.withIcon(EcFontIcon())
                ?.withIcon(EcFontIcons())
                ?.withApiHost(AppConfig.BASE_URL)
                ?.widhtAppId("YOUR_WECHAT_APP_ID")
                ?.widhtAppSecret("YOUR_WECHAT_APP_SECRET")
                ?.configure()
            // Must precede initNIM because loginInfo builds the NIM login from AppConf.getUser().
            initUserData()
            PushManager.getInstance().initialize(AppConf.getApplication())
            initSdk()
            //缓存预览大图初始化
            ZoomMediaLoader.getInstance().init(BigImageLoader())
            CrashReport.initCrashReport(applicationContext, AppConfig.CRASH_APP_ID, false)

            initRouter(this);
            //统一初始化NIM
            initNIM();
            //初始化友盟设置
            initUMConf();
            //初始化浮层
            EasyFloat.init(this, AppConfig.isDebug);

            val httpCacheDir = File(cacheDir, "http")
            // toLong binds to the last 1024, so the product is computed as a Long: 128 × 1024 ×
            // 1024 = 134,217,728 bytes.
            val httpCacheSize = 128 * 1024 * 1024.toLong() // 128 MiB
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                HttpResponseCache.install(httpCacheDir, httpCacheSize)
            }
        }catch (e:Throwable){
            throw e
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the time the initialisers run.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun initSdk() {
    }

    private fun initUserData() {
        try {
            // Stetho starts inside the same try as the user loading. If it throws, the exception
            // is logged and the user setup below is skipped.
            Stetho.initializeWithDefaults(this)
            // With no stored user, the method returns early and AppConf receives neither token nor
            // user info. A user whose token is null still has its info set.
            val user: UserProfileBean = UserDataUtils.getUserData() ?:return
            user.token?.let { AppConf.getConfigurator().widthToken(it) }
            AppConf.getConfigurator().widthUserInfo(user)
        } catch (e:Exception){
            LogUtils.e("初始化数据库错误===========${e.message}")
        }
    }

    private fun initRouter(mApplication:Application){
        ARouter.init(mApplication) // 尽可能早，推荐在Application中初始化
    }

    /**
     * NIM 初始化
     */

    private fun initNIM() {
        // 2.加载配置类
        NIMClient.init(this, loginInfo(), options())
        // NIMClient.init runs in every process. The activity manager, push, pinyin search, UI kit
        // and attachment parser are set up only in the main process.
        if (NIMUtil.isMainProcess(this)) {
            ActivityMgr.INST.init(this);
            //打开推送
            HmsMessaging.getInstance(this).turnOnPush();
            // 初始化拼音检索
            PinYin.init(this);
            PinYin.validate();
            initUIKit();
            // 注册自定义附件解析器

            NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, WebViews in several processes may not share one data directory. The
            // process name suffix keeps each process separate, and it must be set before any WebView is
            // created in that process.
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }


    private fun options(): SDKOptions {
        val options = SDKOptions()
        options.mixPushConfig = buildMixPushConfig()
        options.appKey = AppConfig.NIMLIB_APP_KEY
        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        val config = StatusBarNotificationConfig()
        // Tapping a new-message notification posted by the SDK opens HomeScreen.
        config.notificationEntrance = HomeScreen::class.java
        // 呼吸灯配置
        config.ledARGB = Color.GREEN
        // The LED stays on for 1000 ms and off for 1500 ms in each blink cycle.
        config.ledOnMs = 1000
        config.ledOffMs = 1500
        config.ring = true
        config.vibrate = true
        config.showBadge = true
        options.statusBarNotificationConfig = config
        options.preloadAttach = true

        // Every callback returns null, so the app supplies no user info, notifier display name or
        // avatar to the SDK.
        options.userInfoProvider = object : UserInfoProvider {
            override fun getUserInfo(account: String): UserInfo? {
                return null
            }

            override fun getDisplayNameForMessageNotifier(
                account: String,
                sessionId: String,
                sessionType: SessionTypeEnum
            ): String? {
                return null
            }

            override fun getAvatarForMessageNotifier(
                sessionType: SessionTypeEnum,
                sessionId: String
            ): Bitmap? {
                return null
            }
        }
        return options
    }


    private fun buildMixPushConfig(): MixPushConfig? {
        val config = MixPushConfig()
        config.hwAppId = "YOUR_HW_APP_ID"
        config.hwCertificateName = "huawei_push1"
        return config
    }


    /**
     * Returns null when there is no user, or when the user's id or netToken is null or empty.
     * NimUIKit.setAccount is called only when both values are present.
     */
    private fun loginInfo(): LoginInfo? {
        val user: UserProfileBean = AppConf.getUser() ?: return null
        val account = user.id
        val token = user.netToken

        if (account.isNullOrEmpty() || token.isNullOrEmpty()) {
            return null
        }

        // 设置当前用户详细信息
        NimUIKit.setAccount(account)
        return LoginInfo(account, token)
    }

    private fun initUIKit() {
        // init data cache
        NimUIKit.init(this)

        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(NimLocationProvider())

        // 会话窗口的定制初始化。
        SessionHelper.init()
    }

    private fun initBackgroundCallBack() {
    }

    /**
     * Clears isRunInBackground; leaveApp is the counterpart that sets it.
     */
    private fun back2App(activity: Activity) {
        isRunInBackground = false
    }

    private fun leaveApp(activity: Activity) {
        isRunInBackground = true
    }

    private fun initUMConf() {
        // Registers with channel "umeng" and the phone device type. SDK logging is switched on
        // regardless of the debug flag.
        UMConfigure.init(this,   "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(true)
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }


    /**
     * 修复 app 字体放大导致的UI错乱问题
     */
    override fun getResources(): Resources {
        // Changes the Configuration of the returned Resources in place. updateConfiguration is
        // called only when fontScale differs from 1. For example, a user scale of 1.3 is reset to
        // 1 on the first call, and later calls see 1 and skip the update.
        val res = super.getResources()
        res.let {
            if (it.configuration.fontScale != 1f){
                it.configuration.fontScale = 1f
                res.updateConfiguration(it.configuration,it.displayMetrics)
            }
        }
        return res
    }
}
