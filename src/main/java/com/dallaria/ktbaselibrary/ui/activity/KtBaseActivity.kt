/*
 * Base activity that gives every screen the same setup and teardown. onCreate styles the status
 * bar, builds the Dagger component, runs ARouter field injection, registers the activity in
 * AppActivityStack and creates the loading view. onDestroy undoes the stack and EventBus
 * registration in reverse. Subclasses should call showLoading or activityComponent only after
 * super.onCreate, because both are lateinit and set there.
 */
package com.dallaria.ktbaselibrary.ui.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.dallaria.ktbaselibrary.application.BaseApplication
import com.dallaria.ktbaselibrary.common.AppActivityStack
import com.dallaria.ktbaselibrary.injection.component.ActivityComponent
import com.dallaria.ktbaselibrary.injection.component.DaggerActivityComponent
import com.dallaria.ktbaselibrary.injection.module.ActivityModule
import com.dallaria.ktbaselibrary.injection.module.LifecycleModule
import com.dallaria.ktbaselibrary.widgets.LoadingView
import org.greenrobot.eventbus.EventBus

abstract class KtBaseActivity : RxAppCompatActivity() {
    private var pessTimer: Long = 0
    lateinit var activityComponent: ActivityComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar with dark icons, so a light layout shows through behind the bar.
        ImmersionBar.with(this).run {
            statusBarColor("#00FFFFFF")
            statusBarDarkFont(true)
            init()
        }
        initActivityInjection()
        ARouter.getInstance().inject(this)
        AppActivityStack.getInstance().addActivity(this)
        mLoadingView = LoadingView.create(this)
    }

    /**
     * 初始化Dagger2注入
     */
    private fun initActivityInjection() {
        // The cast assumes the application class extends BaseApplication; any other application
        // class makes this throw ClassCastException.
        activityComponent = DaggerActivityComponent.builder()
            .appComponent((application as BaseApplication).appComponent)
            .activityModule(ActivityModule(this))
            .lifecycleModule(LifecycleModule(this as LifecycleProvider<*>))
            .build()
    }

    override fun onDestroy() {
        // Hides the dialog before teardown so a still-visible loading view is not left attached to
        // a dead window.
        hideLoading()
        AppActivityStack.getInstance().finishActivity(this)
        // The check makes unregistering safe for subclasses that never registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Forces fontScale back to 1.0 on every call, so text keeps its designed size whatever the
     * system font-size setting is.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null && resources.configuration.fontScale != 1.0f) {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    fun showLoading() {
        mLoadingView.showLoading()
    }

    fun hideLoading() {
        mLoadingView.hideLoading()
    }

    private lateinit var mLoadingView: LoadingView
    /**
     * Hides the loading view after time milliseconds, 1000 by default. The Handler uses the
     * calling thread's looper, so call it from the main thread.
     */
    fun delayStop(time: Long = 1000L) {
        Handler().run {
            this.postDelayed(
                { hideLoading() },
                time
            )
        }
    }
}
