/*
 * Base fragment for MVP views. onCreate builds an activity-level Dagger component from the
 * application's app component, plus modules for the host activity and this fragment. It then calls
 * injectComponent, so subclasses can use that component to fill mPresenter.
 */
package com.dallaria.ktbaselibrary.ui

import android.os.Bundle

import com.dallaria.ktbaselibrary.application.BaseApplication
import com.dallaria.ktbaselibrary.injection.component.ActivityComponent
import com.dallaria.ktbaselibrary.injection.component.DaggerActivityComponent
import com.dallaria.ktbaselibrary.injection.module.ActivityModule
import com.dallaria.ktbaselibrary.injection.module.LifecycleModule
import com.dallaria.ktbaselibrary.persenter.BasePresenter
import com.dallaria.ktbaselibrary.persenter.view.BaseView
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment

import javax.inject.Inject

abstract class BaseMvpFragment<T : BasePresenter<*>> : KtBaseFragment(), BaseView {

    @Inject
    lateinit var mPresenter: T
    lateinit var activityComponent: ActivityComponent

    abstract fun injectComponent()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: activityComponent must exist before injectComponent reads it, and because
        // it is lateinit, reading it unset throws.
        initActivityInjection()
        injectComponent()
    }


    private fun initActivityInjection() {
        // With no activity attached, the component stays unset. The application must be a
        // BaseApplication, or the cast throws.
        this.activity?.apply {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent((application as BaseApplication).appComponent)
                    .activityModule(ActivityModule(this))
                    .lifecycleModule(LifecycleModule(this@BaseMvpFragment))
                    .build()
        }
    }


    override fun showLoading() {
        TODO("not implemented")
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun onError(text: String) {
        TODO("not implemented")
    }


}
