/*
 * Index strip that draws its letters stacked in equal-height cells and maps a touch's y to a cell.
 * The selected field is shared by two paths. Touch sets it and notifies the listener, and
 * setSelectCharacter sets it from list scrolling without notifying. Either way, onDraw highlights
 * it.
 */
package com.dallaria.moduletask.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 城市列表右侧的字母索引条：按下或滑到某个字母时通知监听者
 */
class QuickLocationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchLetterChangedListener {
        fun touchLetterChanged(s: String)
    }

    /**
     * A–Z is used until setCharacters replaces it.
     */
    private var characters: List<String> = ('A'..'Z').map { it.toString() }
    private var selected = -1
    private var listener: OnTouchLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnTouchLitterChangedListener(listener: OnTouchLetterChangedListener) {
        this.listener = listener
    }

    /** @param isDefault true 时用 A~Z，否则用给出的字母 */
    fun setCharacters(characters: List<String>, isDefault: Boolean) {
        // toList makes a copy, so later changes to the caller's list do not reach the bar; the
        // highlight is reset.
        this.characters = if (isDefault) ('A'..'Z').map { it.toString() } else characters.toList()
        selected = -1
        invalidate()
    }

    /** 列表滚动时高亮当前分组的字母 */
    fun setSelectCharacter(character: String) {
        // A letter not in the list gives -1, which highlights nothing.
        selected = characters.indexOf(character)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (characters.isEmpty()) return
        val cell = height.toFloat() / characters.size
        characters.forEachIndexed { i, s ->
            paint.color = if (i == selected) Color.parseColor("#FED846") else Color.parseColor("#666666")
            // The baseline is set to the cell centre plus half the text size, which places the
            // glyph roughly in the middle of its cell.
            canvas.drawText(s, width / 2f, cell * i + cell / 2 + paint.textSize / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With a height of zero the index maths below would divide by zero, so such touches are
        // passed to super.
        if (characters.isEmpty() || height == 0) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // For example, with a height of 520 and 26 letters, y = 130 gives 130 / 520 × 26 =
                // 6.5, which truncates to 6, or "G"; coerceIn clamps drags above or below the view
                // to the first or last letter.
                val index = (event.y / height * characters.size).toInt().coerceIn(0, characters.size - 1)
                // The listener fires only when the cell changes. Moving within one cell does not
                // repeat the call, and touching the letter already set by setSelectCharacter does
                // not notify either.
                if (index != selected) {
                    selected = index
                    invalidate()
                    listener?.touchLetterChanged(characters[index])
                }
                // Returning true on ACTION_DOWN keeps the following MOVE events coming to this
                // view; UP and other actions go to super.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
