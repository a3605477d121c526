/*
 * Drives a paged friend-message list in a RecyclerView with pull-to-refresh and load-more.
 * initPage resets paging, fetches the first page from MemberService, takes the paging state from
 * the response and builds a fresh adapter from its "records" array. loadMore fetches the next page
 * while pages remain and appends its records. Row taps on the adapter are forwarded to an optional
 * CallBackListener set by the screen, and the first fetch starts from the init block, so it is
 * under way as soon as the object is constructed.
 */
package com.dallaria.modulemember.pages.notice.friendNotice

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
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
import com.dallaria.modulemember.adapter.MemberFriendMessageAdapter
import com.dallaria.modulemember.data.protocal.FriendMessageListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class MemberFriendNoticeListHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layout: Int
) : RefreshHeader(refresh, recyclerview, layout) {
    /**
     * Declared above the init block so it is already assigned when initPage() runs during
     * construction.
     */
    private val memberService: MemberService = MemberServiceImpl()

    init {
        // Set before initPage() so the first request is built with this page size.
        bean.pageSize = 10
        initPage()
    }

    private var listener: CallBackListener? = null
    var mAdapter: MemberFriendMessageAdapter?=null


    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private fun bindClick() {
        // The lambdas read listener when a row is tapped, not when they are bound, so a listener
        // set after the data loads still gets clicks; with none set, taps are ignored.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null)
                listener?.click(adapter, view, position)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (listener != null)
                listener?.childClick(adapter, view, position)
        }
    }


    override fun initPage() {
        clearPageBean()
        execute(
            memberService.getFriendList(
                bean.current,
                bean.pageSize
            ), object : BaseStringObserver<String?>() {
                override fun onSuccess(t: String?, msg: String?) {
                    if (t != null) {
                        val jo = JSON.parseObject(t)
                        // Replaces the paging state with the server's values, so the current and
                        // pages that loadMore checks come from this response.
                        bean = JSON.parseObject(t, PagingBean::class.java)
                        val type =
                            Types.newParameterizedType(List::class.java, FriendMessageListBean::class.java)
                        val dates = moshiJson().adapter<List<FriendMessageListBean>>(type)
                            .fromJson(jo["records"].toString())
                        // Each refresh creates a new adapter and layout manager, replacing the
                        // list rather than appending to it.
                        mAdapter = MemberFriendMessageAdapter(layoutResId, dates)
                        recyclerview.layoutManager = LinearLayoutManager(
                            AppConf.application
                        )
                        recyclerview.adapter = mAdapter
                    }
                    // Runs even when the body is null, in which case it rebinds whatever adapter
                    // already exists.
                    bindClick()
                    refresh.finishRefresh(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishRefresh(false)
                }
            })
    }


    override fun loadMore() {
        // Stops at the last page: with current 3 and pages 3, load-more ends without a request.
        // pages here only comes from the first-page response, since this path never reparses bean.
        if (bean.current >= bean.pages) {
            refresh.finishLoadMore(false)
            return
        }
        bean.addIndex()
        execute(
            memberService.getFriendList(
                bean.current,
                bean.pageSize
            ), object : BaseStringObserver<String?>() {
                override fun onSuccess(t: String?, msg: String?) {
                    if (t != null) {
                        val jo = JSON.parseObject(t)
                        val type =
                            Types.newParameterizedType(List::class.java, FriendMessageListBean::class.java)
                        val dates = moshiJson().adapter<List<FriendMessageListBean>>(type)
                        val records = dates.fromJson(jo["records"].toString())
                        if (records != null) {
                            mAdapter?.addData(records)
                        }
                    }
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Steps back so the next load-more asks for the same page again.
                    bean.current = bean.current - 1
                    // The load-more spinner is closed as finished even when the request failed.
                    refresh.finishLoadMore(true)
                }
            })
    }

    /**
     * Receives row taps (click) and taps on a row's child views (childClick) with the adapter and
     * position, so the screen can read the tapped item.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

}
