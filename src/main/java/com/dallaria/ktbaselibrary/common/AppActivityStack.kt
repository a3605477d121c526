/*
 * Keeps one lazily created, process-wide stack of activities so any code can reach the newest one,
 * finish one or all of them, or end the process. Activities enter only through addActivity and
 * leave only through finishActivity or finishAllActivity.
 */
package com.dallaria.ktbaselibrary.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack
import kotlin.system.exitProcess

class AppActivityStack private constructor(){

    companion object {
        /**
         * The JVM name stops this getter from clashing with getInstance() below; lazy's default
         * mode builds the single instance once, even on concurrent first access.
         */
        @get:JvmName("instance")
        val instance: AppActivityStack by lazy {
            AppActivityStack()
        }

        fun getInstance(): AppActivityStack = instance
    }

    private val activityStack = Stack<Activity>()

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity) {
        activity.finish()
        activityStack.remove(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun currentActivity(): Activity {
        // Throws NoSuchElementException when nothing has been added.
        return activityStack.lastElement()
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        activityStack.run {
            for (activity in this) {
                activity.finish()
            }
            clear()
        }
    }

    /**
     * 退出应用程序
     */
    fun exitApp(context: Context) {
        finishAllActivity()
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(context.packageName)
        exitProcess(0)
    }
}
