/*
 * Wires a refresh layout's pull-down listener to initPage and its load-more listener to loadMore.
 * Subclasses implement both using the shared PagingBean.
 */
package com.dallaria.corelibrary.ui.refresh

import androidx.recyclerview.widget.RecyclerView
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader

/**
 * 列表分页的基类：下拉刷新调用 initPage()，上拉加载调用 loadMore()
 */
abstract class RefreshHeader(
    protected val refresh: CommonRefreshHeader,
    protected val recyclerview: RecyclerView,
    protected val layoutResId: Int
) {
    protected var bean = PagingBean()

    init {
        refresh.setOnRefreshListener { initPage() }
        refresh.setOnLoadMoreListener { loadMore() }
    }

    /** 回到第一页 */
    protected fun clearPageBean() {
        // Only pageSize survives a reset. current goes back to 1, and pages and total go back to
        // 0.
        val pageSize = bean.pageSize
        bean = PagingBean()
        bean.pageSize = pageSize
    }

    abstract fun initPage()

    abstract fun loadMore()
}
