/*
 * Shows short toasts with the custom toast_view layout, using the application context when none is
 * given. Each call builds a new Toast and stores it in toast, replacing the previous reference.
 */
package com.dallaria.corelibrary.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.dallaria.corelibrary.R
import com.dallaria.corelibrary.app.AppConf

object ToastUtil {
    private val oldMsg: String? = null
    private var toast: Toast? = null
    private val oneTime: Long = 0
    private val twoTime: Long = 0

    fun showToast(message: String?) {
        // A null message is dropped without showing anything.
        if (message != null) {
            showToast(AppConf.application, message)
        }
    }

    fun showToast(context: Context, message: String) {
        toast = getToast(context, message)
        toast?.show()
    }

    private fun getToast(context: Context, message: String): Toast {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        val toastView =
            LayoutInflater.from(context).inflate(R.layout.toast_view, null)
        val textView = toastView.findViewById<View>(R.id.toast_tv) as TextView
        textView.text = message
        toast.duration = Toast.LENGTH_SHORT
        // Because the view is replaced, the visible text comes from toast_tv, which is why the
        // message is also set on textView.
        toast.view = toastView
        return toast
    }
}
