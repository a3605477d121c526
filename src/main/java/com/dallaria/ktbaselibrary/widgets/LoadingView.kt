/*
 * Loading dialog that can only be built through create, which applies the LightDialog style and
 * the loading layout. Callers show it with showLoading and close it with hideLoading, or use
 * delayStop to schedule the close.
 */
package com.dallaria.ktbaselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler

import com.dallaria.ktbaselibrary.R

/**
 *  描述: 加载动画
 */
class LoadingView private constructor(context: Context, theme: Int) : Dialog(context, theme) {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so code must close it, for example
        // through hideLoading.
        setCancelable(false)
    }

    fun showLoading() {
        super.show()
        if (animDrawable != null) {
            animDrawable!!.start()
        }
    }

    fun hideLoading() {
        try {
            if (animDrawable != null) {
                animDrawable!!.stop()
            }
        } catch (e: Exception) {
        }

        super.dismiss()
    }

    fun delayStop(time: Long = (1000).toLong()) {
        // Handler binds to the calling thread's Looper, so call this from a thread that has one,
        // such as the main thread.
        val handler = Handler()
        handler.postDelayed({ hideLoading() }, time)
    }

    companion object {
        private var animDrawable: AnimationDrawable? = null

        fun create(context: Context): LoadingView {
            val dialog = LoadingView(context, R.style.LightDialog)
            dialog.setContentView(R.layout.base_core_loading_view)
            return dialog
        }
    }
}
