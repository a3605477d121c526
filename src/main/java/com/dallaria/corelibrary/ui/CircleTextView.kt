/*
 * Shows short text, such as an unread count, in white and centred on a red filled circle.
 */
package com.dallaria.corelibrary.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 圆形角标：红色圆底上居中显示未读数
 */
class CircleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F5413D") }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both sides are forced to the larger measured size, which keeps the view square so the
        // circle fills it. For example, text measured at 30×20 px gives a 30×30 view.
        val size = maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        // The circle is drawn before super.onDraw so the text paints on top of it.
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
        super.onDraw(canvas)
    }
}
