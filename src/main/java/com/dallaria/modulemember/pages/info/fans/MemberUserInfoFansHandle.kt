/*
 * Drives a paged fans list for one member on top of RefreshHeader: the first page builds the
 * adapter, and later pages are appended to it. Construction sets a page size of 10, stores
 * memberId and calls initPage at once, so loading starts without any call from the owner. Paging
 * state lives in the bean property: initPage replaces it with the server's response, and loadMore
 * reads its current and pages fields and advances current. Item clicks and child clicks are
 * relayed to a CallBackListener set by the owner.
 */
package com.dallaria.modulemember.pages.info.fans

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
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberUserInfoFansAdapter
import com.dallaria.modulemember.data.protocal.UserFansBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class MemberUserInfoFansHandle(refresh: CommonRefreshHeader, recyclerview: RecyclerView, layoutResId: Int, memberId: String) : RefreshHeader(refresh, recyclerview, layoutResId) {

    private val memberService: MemberService = MemberServiceImpl()
    private var listener: CallBackListener? = null
    /**
     * Public so the owner can redraw rows after changing an item. It stays null until initPage
     * succeeds with data, and each such load replaces it with a new adapter.
     */
    var mAdapter: MemberUserInfoFansAdapter? = null

    private var memberId: String = ""

    /**
     * This block runs after the property initializers declared above it, so memberService exists
     * when initPage is called here. Placing the block above those declarations would call fansList
     * on an uninitialized field.
     */
    init {
        bean.pageSize = 10
        this.memberId = memberId
        initPage()
    }

    public fun setListener(listener: MemberUserInfoFansHandle.CallBackListener) {
        this.listener = listener
    }

    /**
     * Binds to whatever mAdapter is at call time, so it must run again after each new adapter is
     * made. Clicks that arrive while no listener is set are dropped.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            if (listener != null) {
                listener?.click(adapter, view, i)
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            if (listener != null) {
                listener?.childClick(adapter, view, i)
            }
        }

    }


    /**
     * Loads the first page and builds a new adapter from it, replacing any list already shown.
     */
    override fun initPage() {
        clearPageBean()
        val data = LinkedHashMap<String, Any>()
        data["memberId"] = memberId
        data["pageNum"] = bean.current
        data["pageSize"] = bean.pageSize
        memberService.fansList(data).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val js = JSON.parseObject(data)
                    // The whole response is parsed as the paging bean and replaces the one set up
                    // in init. From then on, loadMore reads current, pages and pageSize from this
                    // response.
                    this@MemberUserInfoFansHandle.bean = JSON.parseObject(data, PagingBean::class.java)
                    val list : List<UserFansBean>? = moshiJson().adapter<List<UserFansBean>>(
                            Types.newParameterizedType(MutableList::class.java, UserFansBean::class.java)
                    ).fromJson(js.get("records").toString())
                    this@MemberUserInfoFansHandle.mAdapter = MemberUserInfoFansAdapter(layoutResId, list, memberId)
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    recyclerview.adapter = this@MemberUserInfoFansHandle.mAdapter
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                }
                // Refresh is reported as finished even when data is null. In that case bindClick
                // rebinds whichever adapter already exists, if any.
                this@MemberUserInfoFansHandle.refresh.finishRefresh(true)
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                this@MemberUserInfoFansHandle.refresh.finishRefresh(false)

            }
        })
    }

    override fun loadMore() {
        // pages is set only by initPage's parse and never by loadMore. For example, with pages 3
        // and current 3, paging ends here and no request is sent.
        if (this.bean.current >= this@MemberUserInfoFansHandle.bean.pages) {
            mAdapter?.loadMoreEnd()
            this.refresh.finishLoadMore(false)
        } else {
            // The index advances before the request so that pageNum asks for the next page. A
            // failed request moves it back.
            val pageBefore = this.bean.current
            this.bean.addIndex()
            val data = LinkedHashMap<String, Any>()
            data["memberId"] = memberId
            data["pageNum"] = this.bean.current
            data["pageSize"] = this.bean.pageSize
            memberService.fansList(data).execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        val js = JSON.parseObject(data)
                        val list : List<UserFansBean>? = moshiJson().adapter<List<UserFansBean>>(
                                Types.newParameterizedType(MutableList::class.java, UserFansBean::class.java)
                        ).fromJson(js.get("records").toString())
                        // A null list appends nothing, but loadMoreComplete still ends this load
                        // on the adapter.
                        if (list != null) {
                            (this@MemberUserInfoFansHandle.mAdapter)?.addData(list)
                        }
                        (this@MemberUserInfoFansHandle.mAdapter)?.loadMoreComplete()
                    }
                    this@MemberUserInfoFansHandle.refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Restoring current lets the next loadMore ask for the same page again, and
                    // finishLoadMore(true) still closes the load-more state.
                    this@MemberUserInfoFansHandle.bean.current = pageBefore
                    this@MemberUserInfoFansHandle.refresh.finishLoadMore(true)

                }
            })
        }
    }

    /**
     * Implemented by the owner. Both callbacks receive the adapter, the clicked view and that
     * row's position in the adapter.
     */
    public interface CallBackListener {
        public fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

        public fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

}
