/*
 * Base for bottom sheets that inflates the subclass's layout, injects ARouter fields, and passes
 * the inflated view to initView once the view is created. It also keeps the host activity from
 * onAttach, so that runOnUiThread can post work there.
 */
package com.dallaria.ktbaselibrary.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dallaria.ktbaselibrary.R

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    protected lateinit var rootView: View
    protected var mActivity: Activity? = null

    protected abstract fun layoutId(): Int
    protected abstract fun initView(containerView: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(layoutId(), container, false)
        ARouter.getInstance().inject(this)
        dialog?.setCanceledOnTouchOutside(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(rootView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-Activity context leaves mActivity null, which turns runOnUiThread into a no-op.
        mActivity = context as? Activity
    }

    protected fun runOnUiThread(r: Runnable) {
        // Work is dropped, not queued, when the activity is gone or finishing.
        if (mActivity != null && !mActivity!!.isFinishing) {
            mActivity!!.runOnUiThread(r)
        }
    }


}
