package com.dallaria.corelibrary.ui.refresh.header

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 通用的下拉刷新 / 上拉加载布局
 */
class CommonRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs)
