/*
 * A vertical LinearLayout whose expanded state is simply its visibility. expand and collapse both
 * go through initExpand, which keeps isExpand and visibility in step.
 */
package com.dallaria.corelibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 可折叠的布局：展开时显示其中的内容，折叠时收起
 */
class UMExpandLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var isExpand = false
        private set

    init {
        orientation = VERTICAL
    }

    /**
     * 初始化展开/折叠状态
     */
    fun initExpand(isExpand: Boolean) {
        this.isExpand = isExpand
        // Collapsing uses GONE, so the layout takes no space while it is folded.
        visibility = if (isExpand) VISIBLE else GONE
    }

    fun expand() {
        initExpand(true)
    }

    fun collapse() {
        initExpand(false)
    }
}
