/*
 * Activity-scoped Dagger component built on AppComponent, which supplies the Context.
 * ActivityModule adds the Activity and LifecycleModule adds the LifecycleProvider. Both modules
 * take their values as constructor arguments, so instances must be passed in when the component is
 * built.
 */
package com.dallaria.ktbaselibrary.injection.component

import android.app.Activity
import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.dallaria.ktbaselibrary.injection.ActivityScope
import com.dallaria.ktbaselibrary.injection.module.ActivityModule
import com.dallaria.ktbaselibrary.injection.module.LifecycleModule

import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class, LifecycleModule::class])
public interface ActivityComponent {
    fun context(): Context
    fun activity(): Activity
    fun lifecycleProvider(): LifecycleProvider<*>
}
