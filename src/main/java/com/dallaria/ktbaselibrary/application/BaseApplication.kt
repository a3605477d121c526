/*
 * Application base that builds the Dagger AppComponent, exposes itself as the static context and
 * initializes ARouter with logging and debug mode turned on.
 */
package com.dallaria.ktbaselibrary.application

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.ktbaselibrary.injection.component.AppComponent
import com.dallaria.ktbaselibrary.injection.component.DaggerAppComponent
import com.dallaria.ktbaselibrary.injection.module.AppModule

abstract class BaseApplication : Application() {
    lateinit var appComponent: AppComponent

    companion object {
        lateinit var context: Context
    }


    override fun onCreate() {
        super.onCreate()
        initAppInjection()
        // context is lateinit, so reading BaseApplication.context before this line throws
        // UninitializedPropertyAccessException, including from code run during initAppInjection
        // above.
        context = this
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)
    }

    private fun initAppInjection() {
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }
}
