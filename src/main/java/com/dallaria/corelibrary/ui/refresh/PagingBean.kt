/*
 * Paging state that starts at page 1. addIndex advances current and returns the same instance.
 */
package com.dallaria.corelibrary.ui.refresh

/**
 * 分页状态；服务端分页数据（current、pages、total）可直接解析成它
 */
class PagingBean {
    var current: Int = 1
    var pages: Int = 0
    var total: Int = 0
    var pageSize: Int = 10

    fun addIndex(): PagingBean {
        current++
        return this
    }
}
