/*
 * ViewPager whose paging can be switched on and off: both touch handlers return false unless
 * setScroll(true) was called, so the pager neither consumes nor intercepts gestures.
 */
package com.dallaria.ktbaselibrary.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomScrollViewPager : ViewPager {
    /**
     * Starts false, so swiping stays disabled until setScroll(true).
     */
    private var isScroll = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return isScroll && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return isScroll && super.onInterceptTouchEvent(event)
    }

}
