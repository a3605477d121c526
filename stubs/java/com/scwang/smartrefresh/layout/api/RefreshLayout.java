/* Stand-in for SmartRefreshLayout 1.1.x (not served): RefreshLayout, the interface a refresh layout is driven through. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    /** Starts a refresh now (calls the OnRefreshListener); false when disabled or already busy. */
    boolean autoRefresh();

    /** Starts a load-more now (calls the OnLoadMoreListener); false when disabled or already busy. */
    boolean autoLoadMore();
}
