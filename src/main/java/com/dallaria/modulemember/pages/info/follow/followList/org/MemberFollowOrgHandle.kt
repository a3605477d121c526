/*
 * Drives a pull-to-refresh, page-by-page list of the organizations a member follows, using the
 * bean, refresh and recyclerview members from RefreshHeader. Construction sets the page size and
 * loads the first page at once. initPage resets paging, fetches a page, replaces bean with the
 * server's paging data and installs a new adapter. loadMore advances the page, appends the records
 * and rolls the page number back on failure. The parsed records go into mAdapter, and clicks on it
 * are passed to the listener set by the owner.
 */
package com.dallaria.modulemember.pages.info.follow.followList.org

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
import com.dallaria.modulemember.adapter.MemberFollowOrgAdapter
import com.dallaria.modulemember.data.protocal.MemberFollowOrgBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class MemberFollowOrgHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int, private var memberId: String
) : RefreshHeader(refresh, recyclerview, layoutResId) {
    /**
     * Read when a click happens, not when it is bound, so it may be set after construction, even
     * after the first page has loaded.
     */
    private var listener: CallBackListener? = null

    private val memberService: MemberService = MemberServiceImpl()
    /**
     * Null until the first page loads successfully. It is public so the owner can redraw the list
     * after changing an item.
     */
    var mAdapter: MemberFollowOrgAdapter? = null

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    init {
        // Must be set before initPage, because the request reads bean.pageSize.
        bean.pageSize = 10
        initPage()
    }

    /**
     * Called after each new adapter is built. A click while listener is null is ignored.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.click(adapter, view, position)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            listener?.childClick(adapter, view, position)
        }
    }

    interface CallBackListener {
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    override fun initPage() {
        // The paging state is cleared through the base class before bean.current is read for the
        // request.
        clearPageBean()
        val settingData = LinkedHashMap<String, Any?>()
        settingData["memberId"] = memberId
        settingData["pageNum"] = bean.current
        settingData["pageSize"] = bean.pageSize
        memberService.watchOrgList(settingData).execute(
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // The response is parsed twice. Fastjson reads the whole object into
                        // PagingBean for the paging fields, and its "records" array is written
                        // back to text for Moshi to turn into typed beans.
                        val dataJSON = JSON.parseObject(data)
                        bean = JSON.parseObject(data, PagingBean::class.java)
                        val list =
                            moshiJson().adapter<List<MemberFollowOrgBean>>(
                                Types.newParameterizedType(
                                    List::class.java, MemberFollowOrgBean::class.java
                                )
                            )
                                .fromJson(dataJSON["records"].toString())

                        // A refresh always builds a new adapter rather than updating the old one.
                        // If Moshi returns null, the adapter gets a null list.
                        mAdapter = MemberFollowOrgAdapter(layoutResId, list, memberId)
                        recyclerview.adapter = mAdapter
                        recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                        // Shows the empty-data layout whenever the list has no items.
                        mAdapter!!.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    }
                    // Refresh is reported as successful even when data is null. In that case
                    // bindClick binds whichever adapter was there before.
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
        // For example, with current 3 and pages 3, no request is sent: the adapter marks the end
        // and the load-more is finished with false.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // Keeps the bean object and its page number, so a failed request can undo addIndex. If
        // current was 2 before, a failure restores 2, and the next loadMore asks for the same page
        // again.
        val pageBean = bean
        val prevCurrent = pageBean.current
        bean.addIndex()
        val settingData = mutableMapOf<String, Any?>()
        settingData["memberId"] = memberId
        settingData["pageNum"] = bean.current
        settingData["pageSize"] = bean.pageSize
        memberService.watchOrgList(settingData).execute(
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        val dataJSON = JSON.parseObject(data)
                        val list =
                            moshiJson().adapter<List<MemberFollowOrgBean>>(
                                Types.newParameterizedType(
                                    List::class.java, MemberFollowOrgBean::class.java
                                )
                            )
                                .fromJson(dataJSON["records"].toString())
                        // The new records are appended to the list; a null list adds nothing, but
                        // the load-more is still marked complete.
                        list?.let { mAdapter?.addData(it) }
                        mAdapter?.loadMoreComplete()
                    }
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // A refresh that finished in the meantime has put a new bean in place, and the
                    // identity check keeps the rollback from touching it.
                    if (pageBean === bean) {
                        bean.current = prevCurrent
                    }
                    // The load-more is finished with true even on failure, so the spinner always
                    // stops.
                    refresh.finishLoadMore(true)
                }
            })
    }


}
