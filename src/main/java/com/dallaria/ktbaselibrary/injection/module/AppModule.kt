/*
 * Provides the Context passed at construction as a singleton binding for AppComponent.
 */
package com.dallaria.ktbaselibrary.injection.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun providesContent(): Context {
        return context
    }

}
