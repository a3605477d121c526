/*
 * Drives a paged, pull-to-refresh list of system notices, requested from getNoticeList with a
 * fixed type of 0. Construction sets a page size of 10 and loads the first page. initPage builds a
 * new adapter with an empty-data view, and loadMore appends later pages to it. Each response is
 * read twice: fastjson fills the shared paging bean, and Moshi turns the records array into
 * NoticeListBean items. No click handling is set up.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberSysteamNoticeAdapter
import com.dallaria.modulemember.data.protocal.NoticeListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 *  description :系统通知列表处理
 */
class SysteamNoticeDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {

    /**===============================变量===============================**/
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Null until the first successful initPage response; later refreshes replace it.
     */
    private var mAdapter: MemberSysteamNoticeAdapter? = null

    /**
     * Sent as the third argument of every getNoticeList call, on refresh and on load-more alike.
     */
    private var type: Int = 0

    /**
     * Kotlin runs the property initializers above first, in declaration order, so memberService
     * and type are ready for the first request.
     */
    init {
        bean.pageSize = 10
        initPage()
    }

    /**
     *  初始化列表信息
     */
    override fun initPage() {
        clearPageBean()
        memberService.getNoticeList(bean.current, bean.pageSize, type)
            .execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val json = JSON.parseObject(data)
                    // 解析 page 数据
                    bean = JSON.parseObject(data, PagingBean::class.java)

                    // 解析 records
                    val res = moshiJson()
                        .adapter<MutableList<NoticeListBean>>(
                            Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                        )
                        .fromJson(json["records"].toString())

                    // 初始化适配器
                    mAdapter = MemberSysteamNoticeAdapter(layoutResId, res)
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    recyclerview.adapter = mAdapter
                    // The adapter shows this view while its data list is empty, for example when
                    // the first page returns no records.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                // Stops the refresh header even when data was null.
                refresh.finishRefresh(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Example: current 5 with pages 5 ends paging without a request, while current 4 of 5 goes
        // on to request the next page.
        if (bean.current >= bean.pages) {
            refresh.finishLoadMore(false)
            mAdapter?.loadMoreEnd()
            return
        }

        // The index is moved before the request so the call asks for the next page; onErr undoes
        // this by decrementing current.
        bean.addIndex()
        memberService.getNoticeList(bean.current, bean.pageSize, type)
            .execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // The response's paging fields then replace bean, so the next bounds check
                    // uses the server's current and pages.
                    val json = JSON.parseObject(data)
                    // 解析 page 数据
                    bean = JSON.parseObject(data, PagingBean::class.java)

                    //解析 records
                    val res = moshiJson()
                        .adapter<MutableList<NoticeListBean>>(
                            Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                        )
                        .fromJson(json["records"].toString())
                    res?.let {
                        mAdapter?.addData(it)
                    }
                }
                // Called even when nothing was added, so the footer leaves its loading state after
                // every successful response.
                mAdapter?.loadMoreComplete()
                refresh.finishLoadMore(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                bean.current--
                refresh.finishLoadMore(false)
            }
        })
    }
}
