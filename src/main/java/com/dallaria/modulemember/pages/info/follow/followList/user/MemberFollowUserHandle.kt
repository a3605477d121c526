/*
 * Loads one member's follow list page by page into a RecyclerView and drives the refresh header it
 * inherits from RefreshHeader. Construction itself starts the first request, since init stores
 * memberId and then calls initPage. initPage fetches the first page, copies the paging fields into
 * bean and builds a fresh MemberFollowAdapter; loadMore asks for page bean.current + 1 and appends
 * its rows. Row and child clicks are forwarded to a CallBackListener, which the owner sets after
 * construction.
 */
package com.dallaria.modulemember.pages.info.follow.followList.user

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberFollowAdapter
import com.dallaria.modulemember.data.protocal.UserFansBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import java.util.LinkedHashMap

class MemberFollowUserHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int,
    memberId: String
) :
    RefreshHeader(refresh, recyclerview, layoutResId) {

    private var memberId:String = ""
    private var listener: CallBackListener? = null
    /**
     * Stays null until a first-page request succeeds with data. It is public so the owner can
     * redraw rows after changing a bean.
     */
    var mAdapter: MemberFollowAdapter? = null
    private val memberService: MemberService = MemberServiceImpl()

    init {
        this.memberId = memberId
        initPage()
    }

    interface CallBackListener {
        fun click(
            adapter: BaseQuickAdapter<*, *>,
            view: View, position: Int
        )
        fun childClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View, position: Int
        )
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * The lambdas read listener at click time, so a listener set after construction still receives
     * clicks. This must run after each new mAdapter is created, because the click listeners belong
     * to that adapter instance.
     */
    private fun bindClick() {
        mAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (listener != null) {
                    listener?.click(adapter, view, position)
                }
            }

        mAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                if (listener != null) {
                    listener?.childClick(adapter, view, position)
                }
            }
    }

    /**
     * Requests the first page of size bean.pageSize for memberId.
     */
    override fun initPage() {
        // The request reads bean.current and bean.pageSize right after this reset, so the first
        // page is whatever clearPageBean leaves in bean.
        clearPageBean()
        val params = LinkedHashMap<String, Any>()
        params["memberId"] = memberId
        params["pageNum"] = bean.current
        params["pageSize"] = bean.pageSize

        execute(memberService.watchFans(params),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    var json: List<UserFansBean>? = null
                    if (data != null) {
                        // The response is parsed twice: with fastjson for the paging fields and
                        // the records value, and with Moshi to turn records into typed rows.
                        val listStr = JSONObject.parseObject(data)
                        bean = JSON.parseObject(data, PagingBean::class.java)
                        // The records value is turned back into JSON text through its string form
                        // so Moshi can read it as a list of UserFansBean.
                        json = moshiJson().adapter<List<UserFansBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                UserFansBean::class.java
                            )
                        ).fromJson("${listStr["records"]}")
                        // Each successful first-page load replaces the adapter and layout manager,
                        // which drops the earlier rows and click listeners; bindClick below
                        // attaches the listeners again.
                        mAdapter = MemberFollowAdapter(layoutResId, json, memberId)
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.getApplication())
                        recyclerview.adapter = mAdapter
                        // BaseQuickAdapter shows this layout when the parsed list has no rows.
                        mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }
                    // Called even when data is null, so the header stops its refresh either way.
                    refresh.finishRefresh(true)
                    bindClick()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Only the header is stopped, and the adapter keeps the rows it showed before
                    // this refresh.
                    refresh.finishRefresh(false)
                }
            })
    }

    override fun loadMore() {
        // Once bean.current reaches pages, no request is made and load-more is marked as ended.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // The parameters below ask for the next page; the page index advances only once the
        // request succeeds.

        val params = LinkedHashMap<String, Any>()
        params["memberId"] = memberId
        // With current 1 and pages 3 this asks for page 2. After two successful loads current is
        // 3, and the check above stops any further request.
        params["pageNum"] = bean.current + 1
        params["pageSize"] = bean.pageSize

        execute(memberService.watchFans(params),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    bean.addIndex()
                    var json: List<UserFansBean>? = null
                    if (data != null) {
                        val listStr = JSONObject.parseObject(data)
                        json = moshiJson().adapter<List<UserFansBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                UserFansBean::class.java
                            )
                        ).fromJson("${listStr["records"]}")
                        if (json != null) {
                            // Rows are appended to the existing adapter, so rows already shown
                            // stay in place.
                            mAdapter?.addData(json)
                        }
                        mAdapter?.loadMoreComplete()
                    }
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    refresh.finishLoadMore(true)
                }
            })
    }

}
