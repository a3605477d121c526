/*
 * Drives a paged, pull-to-refresh list of notices from getAttentList inside a RecyclerView
 * supplied by the caller. Constructing it sets a page size of 10 and at once requests the first
 * page. initPage builds a new adapter from that response, while loadMore appends later pages to
 * the same adapter. Each response is read twice: fastjson fills the shared paging bean, and Moshi
 * turns the records array into NoticeListBean items. Item and child clicks are passed on to an
 * optional CallBackListener.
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

/**
 *  description :我的关注通知列表处理
 */
class AttentNoticeDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {

    /**===============================事件监听===============================**/
    interface CallBackListener {
        /**
         * Called for a tap on a whole row, with the adapter and position that BaseQuickAdapter
         * reports.
         */
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /**
     * May stay null, and clicks are then ignored; the click lambdas read this field at click time,
     * so setListener still works when called after construction, even though init has already
     * started loading.
     */
    private var listener: CallBackListener? = null

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**===============================变量===============================**/
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Null until the first successful initPage response, so a loadMore before then appends
     * nothing; each refresh replaces it with a new adapter.
     */
    private var mAdapter: MemberNoticeDelegateAdapter? = null

    /**
     * This value is passed to the adapter. Every page comes from getAttentList, which takes no type.
     */
    private var type: Int = 9

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so memberService and
     * type are already set here; moving this block above them would call initPage before
     * memberService is assigned.
     */
    init {
        bean.pageSize = 10
        initPage()
    }

    // Adapter事件监听
    private fun bindClick() {
        // Registered after every initPage success, even when data was null and mAdapter did not
        // change; the ?. call skips registration while no adapter exists.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.click(adapter, view, position)
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            listener?.childClick(adapter, view, position)
        }
    }

    /**
     *  初始化列表信息
     */
    override fun initPage() {
        clearPageBean()
        memberService.getAttentList(bean.current, bean.pageSize).execute(object :
            BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Parsed once as a generic object to reach records, then again below as
                    // PagingBean, so current and pages are taken from the server response.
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
                    mAdapter = MemberNoticeDelegateAdapter(layoutResId, res, type)
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    recyclerview.adapter = mAdapter
                }

                // Called whether or not data was null, so the header stops refreshing after any
                // successful response.
                refresh.finishRefresh(true)

                // 绑定事件监听
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Example: with current 3 and pages 3 no request is sent, the footer reports no more data
        // and the adapter shows its end state.
        if (bean.current >= bean.pages) {
            refresh.finishLoadMore(false)
            mAdapter?.loadMoreEnd()
            return
        }

        // Kept so a failed request can put back the index that addIndex changed, and the next
        // loadMore asks for the same page again.
        val previousIndex = bean.current
        bean.addIndex()
        memberService.getAttentList(bean.current, bean.pageSize)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // The server's paging fields replace bean, so the next bounds check uses
                        // the response's current and pages rather than the value set by addIndex.
                        val json = JSON.parseObject(data)
                        // 解析 page 数据
                        bean = JSON.parseObject(data, PagingBean::class.java)

                        //解析 records
                        val res = moshiJson()
                            .adapter<MutableList<NoticeListBean>>(
                                Types.newParameterizedType(List::class.java, NoticeListBean::class.java)
                            )
                            .fromJson(json["records"].toString())
                        // A null parse result adds nothing, but the load still completes below.
                        res?.let {
                            mAdapter?.addData(it)
                        }
                    }
                    mAdapter?.loadMoreComplete()
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    bean.current = previousIndex
                    refresh.finishLoadMore(false)
                }
            })
    }
}
