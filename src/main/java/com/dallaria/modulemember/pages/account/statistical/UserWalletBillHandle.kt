/*
 * Refresh handler whose two paging hooks only write one error-level log line each, requesting and
 * binding no data.
 */
package com.dallaria.modulemember.pages.account.statistical

import androidx.recyclerview.widget.RecyclerView

import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.utils.LogUtils

class UserWalletBillHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {
    override fun loadMore() {
        LogUtils.e("============loadMore")
    }

    override fun initPage() {
        LogUtils.e("============initPage")
    }
}
