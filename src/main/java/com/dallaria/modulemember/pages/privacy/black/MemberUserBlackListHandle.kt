/*
 * Drives a paged, pull-to-refresh grid of blocked users on top of RefreshHeader. initPage fetches
 * the first page, rebuilds the adapter and replaces the paging bean with the one parsed from the
 * response. loadMore then appends further pages until bean.current reaches bean.pages. Both
 * requests send pageNum and pageSize from the shared bean, so loadMore relies on an earlier
 * initPage for the page count. Item and child clicks are forwarded to a CallBackListener.
 */
package com.dallaria.modulemember.pages.privacy.black

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.adapter.MemberUserBlackListAdapter
import com.dallaria.modulemember.data.protocal.UserBlackListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 * 黑名单
 * */
class MemberUserBlackListHandle(
    refresh: CommonRefreshHeader,
    recyclerView: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerView, layoutResId) {

    /**
     * Null until the first successful initPage; while it is null, loadMore's adapter calls are
     * skipped and no rows are appended.
     */
    private var mAdapter: MemberUserBlackListAdapter? = null

    private val memberService: MemberService = MemberServiceImpl()

    init {
        // Set before initPage so the first request asks for ten rows. Later requests use the
        // pageSize carried by the PagingBean parsed from the response.
        bean.pageSize = 10
        initPage()
    }

    /**
     * Read only when a click arrives, so setting it after the list has loaded still takes effect.
     */
    private var listener: CallBackListener? = null

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Each initPage creates a new adapter that has no listeners, so this must run after every
     * refresh to keep clicks forwarded.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                listener?.click(adapter, view, position)
            }
        })
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                listener?.childClick(adapter, view, position)
            }
        })
    }

    override fun initPage() {
        clearPageBean()
        // pageNum and pageSize are read from the bean after clearPageBean has run.
        val params = LinkedHashMap<String, Any>()
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize
        memberService.getUserBlackList(params).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // The response is parsed twice: once as a generic object to pull out records,
                    // and once straight into PagingBean so current, pages and pageSize come from
                    // the server.
                    val json = JSON.parseObject(data)
                    bean = JSON.parseObject(data, PagingBean::class.java)
                    val adapterType =
                        Types.newParameterizedType(List::class.java, UserBlackListBean::class.java)
                    // records is turned back into JSON text by string interpolation and handed to
                    // Moshi. A missing key becomes the text null, which yields a null list.
                    val list =
                        moshiJson().adapter<List<UserBlackListBean>>(adapterType).fromJson("${json["records"]}")
                    mAdapter = MemberUserBlackListAdapter(layoutResId, list)
                    recyclerview.adapter = mAdapter
                    // The application context is passed because this class is not an Activity and
                    // holds none.
                    recyclerview.layoutManager = GridLayoutManager(AppConf.getApplication(), 4)
                }
                // Refresh is reported as successful even when data is null; that case only skips
                // rebuilding the grid.
                refresh.finishRefresh(true)

                // This runs even when data is null, so it re-binds whatever adapter is current, if
                // any.
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // For example, with pages at 3, a call while current is 3 marks the end and sends no
        // request.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            // prevIndex lets onErr restore the page index, so a failed load can be retried for the
            // same page instead of skipping it.
            val prevIndex = bean.current
            bean.addIndex()
            val params = LinkedHashMap<String, Any>()
            params["pageNum"] = bean.current
            params["pageSize"] = bean.pageSize
            memberService.getUserBlackList(params).execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // The bean is not replaced here, so pages keeps the value from the last
                    // initPage.
                    if (data != null) {
                        val json = JSON.parseObject(data)

                        val adapterType =
                            Types.newParameterizedType(List::class.java, UserBlackListBean::class.java)
                        val list = moshiJson().adapter<List<UserBlackListBean>>(adapterType)
                            .fromJson("${json["records"]}")
                        // New rows are appended to the existing ones. A null list adds nothing,
                        // but loading is still marked complete.
                        list?.let { mAdapter?.addData(it) }
                        mAdapter?.loadMoreComplete()
                    }

                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    bean.current = prevIndex
                    refresh.finishLoadMore(false)
                }
            })
        }
    }


}
