/*
 * Base for dialog fragments with the same flow as the bottom-sheet base. It sets an untitled
 * themed style, inflates the layout from layoutId, runs ARouter injection and then initView, and
 * offers a runOnUiThread that goes through the host activity. It also guards show against being
 * called on a dialog that is already showing.
 */
package com.dallaria.ktbaselibrary.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.ktbaselibrary.R

abstract class BaseDialogFragment : AppCompatDialogFragment() {
    protected lateinit var rootView: View
    protected var mActivity: Activity? = null

    protected abstract fun layoutId(): Int
    protected abstract fun initView(containerView: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(layoutId(), container, false)
        ARouter.getInstance().inject(this)
        // A tap outside the dialog cancels it.
        dialog?.setCanceledOnTouchOutside(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(rootView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unlike the bottom-sheet base, this is a hard cast, so attaching to a non-Activity
        // context throws ClassCastException.
        mActivity = context as Activity
    }

    protected fun runOnUiThread(r: Runnable) {
        if (mActivity != null && !mActivity!!.isFinishing) {
            mActivity!!.runOnUiThread(r)
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Skips the call when this fragment is already added, visible or being removed, so show on
        // a dialog that is already up does nothing.
        if (!isAdded && !isVisible && !isRemoving) {
            super.show(manager, tag)
        }
    }


}
