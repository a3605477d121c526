/*
 * Shows a two-button confirmation dialog: the no button only dismisses it, while the ok button
 * first calls dissolution() on the registered CallBackListener and then dismisses. Register the
 * listener with setListener before the dialog is shown; if none is set, ok just closes the dialog.
 */
package com.dallaria.moduletask.pages.task.dissolutionPop

import android.view.View

import com.dallaria.ktbaselibrary.ui.BaseDialogFragment
import com.dallaria.moduletask.R

class DissolutionTaskDialog :BaseDialogFragment(){
    interface CallBackListener {
        fun dissolution()
    }
    private var listener: CallBackListener? = null

     /**
      * Returns this so the call can be chained onto the dialog's construction.
      */
     fun setListener(listener: CallBackListener): DissolutionTaskDialog {
        this.listener = listener
        return this
    }

    override fun layoutId(): Int =R.layout.dialog_dissolution_task

    override fun initView(view: View) {
        rootView.findViewById<View>(R.id.tv_task_dissolution_no).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dismissAllowingStateLoss()
            }
        })
        rootView.findViewById<View>(R.id.tv_task_dissolution_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                listener?.dissolution()
                dismissAllowingStateLoss()
            }
        })
    }
}
