/*
 * Shows loading-indicator dialogs built by LoaderCreator from a style name and closes them in
 * bulk, either at once or after a delay. Each showLoading call creates a separate dialog, so
 * several can be open at the same time.
 */
package com.dallaria.corelibrary.ui.loader

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.R
import com.dallaria.corelibrary.utils.CommonUtil

/**
 * Every dialog shown is kept in LOADERS until dismissed, and the stop calls act on all of them still showing.
 */
object LatteLoader {
    private var LOADER_SIZE_SCALE = 8
    private var LOADER_OFFSET_SCALE = 10
    private val LOADERS = ArrayList<AppCompatDialog>()
    private val DEFALUT_LOADER = LoaderStyle.BallClipRotateMultipleIndicator.name

    @JvmOverloads
    fun showLoading(context: Context?, type: String = DEFALUT_LOADER) {
        // A null context returns without creating a dialog or adding anything to LOADERS.
        if (context == null) {
            return
        }
        val dialog = AppCompatDialog(context, R.style.dialog)
        val avLoadingIndicatorView = LoaderCreator.cerate(type, context) as View
        dialog.setContentView(avLoadingIndicatorView)
        val deviceWidth = CommonUtil.getScreenWidth()
        val deviceHeigit = CommonUtil.getScreenHeight()
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            val attributes = dialogWindow.attributes
            // On a 1080x1920 screen this gives width 1080/8 = 135 and height 1920/8 + 1920/10 =
            // 240 + 192 = 432.
            attributes.width = deviceWidth / LOADER_SIZE_SCALE
            attributes.height = deviceHeigit / LOADER_SIZE_SCALE
            attributes.height += deviceHeigit / LOADER_OFFSET_SCALE
            attributes.gravity = Gravity.CENTER
        }
        // Removing the dialog on dismiss keeps LOADERS limited to dialogs that have not yet
        // closed.
        dialog.setOnDismissListener { LOADERS.remove(dialog) }
        LOADERS.add(dialog)
        dialog.show()
    }

    fun showLoading(context: Context, type: Enum<LoaderStyle>) {
        // Passes the constant's name, the same form as the default, which is
        // BallClipRotateMultipleIndicator's name.
        showLoading(context, type.name)
    }

    fun stopLoading() {
        for (dialog in LOADERS) {
            if (dialog != null) {
                if (dialog.isShowing) {
                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun stopDelayLoading() {

        for (dialog in LOADERS) {
            if (dialog != null) {
                if (dialog.isShowing) {
                    try {
                        // Every showing dialog gets its own cancel 600 ms later. Handler() binds
                        // to the calling thread's Looper; on a thread without one it throws, and
                        // the error is only logged.
                        Handler().postDelayed(Runnable { dialog.cancel() }, 600)
                    } catch (e: Exception) {
                        LogUtils.e(e.message)
                    }
                }
            }
        }
    }
}
