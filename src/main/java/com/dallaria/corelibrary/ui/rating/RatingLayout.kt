/*
 * Builds a row of five clickable star ImageViews. Clicking the i-th star calls setCount(i), which
 * records the score and redraws every star. The score starts at 0 and changes only through a
 * click.
 */
package com.dallaria.corelibrary.ui.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dallaria.corelibrary.R
import com.dallaria.corelibrary.utils.DimenUtil

/**
 * 可点选的五星评分：点第 n 颗星即评 n 分，startCount 为 0 表示还没有评分
 * （只读展示用 RatingShow）
 */
class RatingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs) {

    var startCount: Int = 0
        private set

    private val stars = ArrayList<ImageView>()

    init {
        orientation = HORIZONTAL
        val wh = DimenUtil.dip2px(context, 28f)
        val margin = DimenUtil.dip2px(context, 8f)
        // Each star captures its 1-based index, so clicking the third star sets the score to 3.
        for (i in 1..MAX) {
            val star = ImageView(context)
            val params = LayoutParams(wh, wh)
            params.setMargins(0, 0, margin, 0)
            star.layoutParams = params
            star.setOnClickListener { setCount(i) }
            star.contentDescription = "${i}星"
            stars.add(star)
            addView(star)
        }
        setCount(0)
    }

    private fun setCount(count: Int) {
        startCount = count
        // The index here is 0-based, so stars with an index below count are selected. With count
        // 3, the first three stars show start_select and the last two show start_un_select.
        stars.forEachIndexed { i, star ->
            star.setImageResource(if (i < count) R.drawable.start_select else R.drawable.start_un_select)
        }
    }

    companion object {
        private const val MAX = 5
    }
}
