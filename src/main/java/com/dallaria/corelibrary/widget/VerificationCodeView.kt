/*
 * Limits an EditText to at most four digits and reports its content after every change through one
 * optional OnCodeFinishListener. The watcher is added in init, so a listener set later still
 * receives every edit made after it is set.
 */
package com.dallaria.corelibrary.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * 4 位验证码输入框：每次输入回调 onTextChange，输满 4 位回调 onComplete
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnCodeFinishListener {
        fun onComplete(view: View, content: String)

        fun onTextChange(view: View, content: String)
    }

    private var listener: OnCodeFinishListener? = null

    init {
        // This only selects a numeric input type. The length filter below is what caps the text at
        // four characters.
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString() ?: ""
                listener?.onTextChange(this@VerificationCodeView, content)
                // onTextChange always fires first. onComplete follows each time the text reaches
                // exactly four characters, so deleting the last digit and typing it again fires
                // onComplete again.
                if (content.length == CODE_LENGTH) listener?.onComplete(this@VerificationCodeView, content)
            }
        })
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    companion object {
        private const val CODE_LENGTH = 4
    }
}
