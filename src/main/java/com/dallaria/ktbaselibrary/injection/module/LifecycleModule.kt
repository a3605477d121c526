/*
 * Supplies the LifecycleProvider passed at construction. It is unscoped, so Dagger calls the
 * provider on each request.
 */
package com.dallaria.ktbaselibrary.injection.module

import com.trello.rxlifecycle2.LifecycleProvider

import dagger.Module
import dagger.Provides

@Module
class LifecycleModule(private val lifecycleProvider: LifecycleProvider<*>) {

    @Provides
    fun providesLifecycleProvider(): LifecycleProvider<*> {
        return lifecycleProvider
    }

}
