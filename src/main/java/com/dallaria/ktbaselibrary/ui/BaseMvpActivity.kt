/*
 * Base activity for MVP views. onCreate calls the subclass's injectComponent right after super,
 * and from then on mPresenter can be read. Errors reported to the view appear as a toast. The
 * keyboard helpers show the soft keyboard for a field and hide it for the focused view. They also
 * test whether a touch lands outside an EditText, so a caller can decide to hide the keyboard.
 */
package com.dallaria.ktbaselibrary.ui

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.dallaria.ktbaselibrary.persenter.BasePresenter
import com.dallaria.ktbaselibrary.persenter.view.BaseView
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity

import javax.inject.Inject

import org.jetbrains.anko.toast

abstract class BaseMvpActivity<T : BasePresenter<*>> : KtBaseActivity(), BaseView {

    @Inject
    lateinit var mPresenter: T

    abstract fun injectComponent()

    private lateinit var inputMethodManager: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must fill mPresenter; reading it before then throws
        // UninitializedPropertyAccessException.
        injectComponent()
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onError(text: String) {
        toast(text)
    }

    //当前屏幕获取焦点
    fun showSoftKeyborad(et: EditText) {
        et.requestFocus()
        val m = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        m.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    //隐藏软键盘
    fun hideSoftKeyboard() {
        val windowLayoutParam = window.attributes
        // Does nothing when the window's soft input mode is the hidden state. Otherwise it hides
        // the keyboard through the focused view's window token, and returns early when nothing has
        // focus.
        if (windowLayoutParam.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus == null) {
                return
            }

            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    protected fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Strict bounds against the field's rectangle in window coordinates, so a touch
            // exactly on an edge counts as outside; a null or non-EditText view returns false.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * A null token is ignored.
     */
    protected fun hideKeyboard(token: IBinder?) {
        token?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

}
