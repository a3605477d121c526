/*
 * Shows a bottom dialog asking the user to agree to a payment. onStart makes the window fill the
 * screen with a transparent background and dims what is behind it by half. initView shows a
 * warning with a red HTML span and wires two buttons. Submit calls the listener's agree and then
 * closes the dialog. Cancel only closes it.
 */
package com.dallaria.moduletask.pages.task.taskPayAgreeDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView

import com.dallaria.ktbaselibrary.ui.BaseDialogFragment
import com.dallaria.moduletask.R

class TaskPayAgreeDialog : BaseDialogFragment() {

    private var listener: CallBackListener? = null

    /**
     * Returns this so the listener can be set in the same chain that creates the dialog.
     */
    fun setListener(listener: CallBackListener): TaskPayAgreeDialog {
        this.listener = listener
        return this
    }

    override fun layoutId(): Int = R.layout.dialog_task_pay_pop

    override fun onStart() {
        super.onStart()
        // Fails at once if onStart runs with no dialog window.
        val window = dialog?.window ?: throw NullPointerException()
        val windowParams = window.attributes.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dimAmount = 0.5f
        }
        window.attributes = windowParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
    }

    override fun initView(view: View) {
        val tips_text = requireView().findViewById<AppCompatTextView>(R.id.tv_tips_text)
        // The color attribute in the font tag makes the middle part of the warning red.
        tips_text.text =
            Html.fromHtml("您同意付款后，<font color=\"#DF3D3D\">示例平台将无法保障您的资金安全</font>；如此后发生退款等事宜请与发起人联系。")

        requireView().findViewById<AppCompatTextView>(R.id.tv_dialog_task_pop_submit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // agree runs before the dialog closes, and nothing happens if no listener was
                    // set.
                    listener?.agree()
                    dismissAllowingStateLoss()
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.tv_dialog_task_pop_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissAllowingStateLoss()
                }
            })
    }

    interface CallBackListener {
        fun agree()
    }
}
