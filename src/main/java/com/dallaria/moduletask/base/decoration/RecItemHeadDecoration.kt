/*
 * Draws a header above each group in a RecyclerView, plus one pinned at the top. Groups are runs
 * of consecutive cityList rows with the same tage, so cityList must be passed through setCitiList
 * in the same order as the adapter's items. getItemOffsets reserves headHeight above each group's
 * first row, and onDraw paints that header into the reserved gap. onDrawOver then paints the
 * pinned header for the first visible child and reports a change of group name to the listener.
 */
package com.dallaria.moduletask.base.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.moduletask.data.protocal.RecBean

/**
 * 城市列表的分组标题：每组第一行上方画出字母，顶部的标题随滚动停留，
 * 当前分组变化时通过 setChangeTagNameListener 通知（tage 从 1 开始，对应 letters[tage - 1]）
 */
class RecItemHeadDecoration(context: Context, private val letters: List<String>) : RecyclerView.ItemDecoration() {

    private var cityList: List<RecBean.CityListBean>? = null
    private var changeTagName: ((String) -> Unit)? = null
    private var currentTag = ""
    private val headHeight = DimenUtil.dip2px(context, 28f)
    private val padding = DimenUtil.dip2px(context, 16f)
    private val bgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = 13 * context.resources.displayMetrics.scaledDensity
    }

    fun setCitiList(list: List<RecBean.CityListBean>?) {
        cityList = list
    }

    fun setChangeTagNameListener(listener: (String) -> Unit) {
        changeTagName = listener
    }

    private fun tagName(position: Int): String {
        // A missing list or position gives an empty name; tage 1 maps to letters[0], while 0,
        // negative values or values past letters.size also give "".
        val tage = cityList?.getOrNull(position)?.tage ?: return ""
        return letters.getOrNull(tage - 1) ?: ""
    }

    private fun isGroupFirst(position: Int): Boolean =
        position == 0 || cityList?.getOrNull(position - 1)?.tage != cityList?.getOrNull(position)?.tage

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION occurs for views being removed, and no space is reserved for them.
        if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
            outRect.top = headHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
                // child.top minus headHeight is the gap opened by getItemOffsets, so the header
                // sits just above its row.
                drawHead(c, parent, child.top - headHeight, tagName(position))
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // An empty list has no child 0, so nothing is drawn or reported.
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position == RecyclerView.NO_POSITION) return
        val name = tagName(position)
        // The pinned header is always drawn at y 0 over the children, and the next group's header
        // is not pushed up against it.
        drawHead(c, parent, 0, name)
        // currentTag starts as "", so the callback fires first when a non-empty name appears, and
        // then only on changes.
        if (name != currentTag) {
            currentTag = name
            changeTagName?.invoke(name)
        }
    }

    private fun drawHead(c: Canvas, parent: RecyclerView, top: Int, name: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + headHeight).toFloat(), bgPaint)
        // The text is vertically centred roughly by half the text size, lifted a further 2 px.
        c.drawText(name, (parent.paddingLeft + padding).toFloat(), top + headHeight / 2f + textPaint.textSize / 2 - 2, textPaint)
    }
}
