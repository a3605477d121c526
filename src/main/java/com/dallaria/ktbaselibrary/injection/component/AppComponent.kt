/*
 * Application-wide singleton Dagger component that exposes AppModule's Context to dependent
 * components.
 */
package com.dallaria.ktbaselibrary.injection.component

import android.content.Context

import com.dallaria.ktbaselibrary.injection.module.AppModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun appContext(): Context
}
