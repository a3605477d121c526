/*
 * Drives a paged notice list in a RecyclerView, requesting notices of one fixed type from
 * MemberService with pull-to-refresh and load-more. initPage resets paging, fetches the first
 * page, adopts the response's paging values and builds a new MemberNoticeDelegateAdapter from its
 * "records". loadMore advances a page, appends the records and reports complete, end or fail to
 * the adapter's load-more state. Row and child-view taps go to an optional CallBackListener, and
 * the first fetch starts from the init block during construction.
 */
package com.dallaria.modulemember.pages.notice.noticeList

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
import com.dallaria.modulemember.adapter.MemberNoticeDelegateAdapter
import com.dallaria.modulemember.data.protocal.NoticeListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class ActivityNoticeDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layout: Int
) : RefreshHeader(refresh, recyclerview, layout) {
    // Must be set before initPage() runs in init
    private var type = 1
    private val memberService: MemberService = MemberServiceImpl()

    init {
        bean.pageSize = 10
        initPage()
    }

    private var listener: CallBackListener? = null
    private var mAdapter: MemberNoticeDelegateAdapter? = null

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private fun bindClick() {
        // listener is looked up at tap time, so setListener may be called after the first page
        // arrives.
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
            memberService.getNoticeList(bean.current, bean.pageSize, type),
            object : BaseStringObserver<String?>() {
                override fun onSuccess(t: String?, msg: String?) {
                    if (t != null) {
                        bean = JSON.parseObject(t, PagingBean::class.java)
                        val jo = JSON.parseObject(t)
                        val type =
                            Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                        val dates = moshiJson().adapter<List<NoticeListBean>>(type)
                            .fromJson(jo["records"].toString())
                        // The local val type above shadows the field, so the qualified name is
                        // needed to pass the notice type rather than the Moshi list type.
                        mAdapter = MemberNoticeDelegateAdapter(layoutResId, dates, this@ActivityNoticeDelegateHandle.type)

                        // Each refresh swaps in a new adapter, dropping rows that earlier
                        // load-more calls appended.
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        recyclerview.adapter = mAdapter
                    }
                    refresh.finishRefresh(true)
                    bindClick()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishRefresh(false)
                }
            })
    }


    override fun loadMore() {
        // No request is made past the last page, and both the refresh header and the adapter are
        // told there is no more data.
        if (bean.current >= bean.pages) {
            refresh.finishLoadMore(false)
            mAdapter?.loadMoreEnd()
            return
        }
        bean.addIndex()
        execute(
            memberService.getNoticeList(bean.current, bean.pageSize, type),
            object : BaseStringObserver<String?>() {
                override fun onSuccess(t: String?, msg: String?) {
                    if (t != null) {
                        // Each page response overwrites the paging state, so the next loadMore
                        // check uses the server's latest current and pages.
                        bean = JSON.parseObject(t, PagingBean::class.java)
                        val jo = JSON.parseObject(t)
                        val type =
                            Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                        val dates = moshiJson().adapter<List<NoticeListBean>>(type)
                        val resouce = dates.fromJson(jo["records"].toString())
                        if (resouce != null) {
                            mAdapter?.addData(resouce)
                        }
                    }
                    // Placed after the null checks so the adapter leaves its loading state even
                    // when the body or records are missing.
                    mAdapter?.loadMoreComplete()
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Undoes addIndex so a retry asks for the same page; the adapter shows its
                    // failed state while the header is still closed normally.
                    bean.current--
                    mAdapter?.loadMoreFail()
                    refresh.finishLoadMore(true)
                }
            })
    }

    /**
     * Gives the screen row taps and child-view taps, each with the adapter and position of the
     * tapped notice.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

}
