/*
 * Accepts an edit only when the field text it would produce is empty or all digits not starting
 * with "0". Any other edit has its inserted text replaced with nothing.
 */
package com.dallaria.ktbaselibrary.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入限制：只允许数字，不能以 0 开头
 */
class IPSectionFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        // Example: typing "0" into an empty field gives "0", so "" is returned and nothing is
        // inserted.
        return if (result.all { it.isDigit() } && !result.startsWith("0")) null else ""
    }
}
