/*
 * Gives Dagger the Activity passed at construction, bound once per ActivityScope component.
 */
package com.dallaria.ktbaselibrary.injection.module

import android.app.Activity

import com.dallaria.ktbaselibrary.injection.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    @ActivityScope
    fun providesActivity(): Activity {
        return activity
    }

}
