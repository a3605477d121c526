/*
 * Drives a paged wallet bill list on a RecyclerView with pull-to-refresh. initPage resets paging,
 * requests the first page using the current filter fields, rebuilds the adapter from the
 * response's records and ends the refresh. loadMore requests the page after bean.current until
 * bean.pages is reached, then appends the rows. Both calls share the bean paging state, which each
 * successful response overwrites, and item and child clicks are forwarded to a CallBackListener.
 */
package com.dallaria.modulemember.pages.account.bill

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.UserWalletBillAdapter
import com.dallaria.modulemember.data.protocal.BalanceBillModel
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

class UserWalletBillHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {
    private var mAdapter: UserWalletBillAdapter? = null
    private var listener: CallBackListener? = null
    private val memberService: MemberService = MemberServiceImpl()
    /**
     * Filter values sent as type, paymentType, startTime and endTime; changes apply only on the
     * next initPage or loadMore request, and moneyType is also handed to each new adapter.
     */
    var moneyType = 0
    var paymentType = 0
    var startime = ""
    var endtime = ""

    init {
        // Both requests send this page size, so each page holds up to 10 rows.
        bean.pageSize=10
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    private fun bindClick() {
        // The lambdas read listener at click time, so setListener works whether it is called
        // before or after a page loads.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null) {
                listener?.click(adapter, view, position)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (listener != null) {
                listener?.childClick(adapter, view, position)
            }
        }
    }

    override fun initPage() {
        // Runs before the map is built, so pageNum and pageSize are read from the bean after this
        // reset.
        clearPageBean()
        val map = mapOf(
            "pageNum" to bean.current,
            "pageSize" to bean.pageSize,
            "endTime" to endtime,
            "startTime" to startime,
            "paymentType" to paymentType,
            "type" to moneyType
        )
        memberService.userBill(map).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val obj = JSONObject.parseObject(data)
                    // Replaces the paging state with the server's values; loadMore later compares
                    // its current and pages fields.
                    bean = JSONObject.parseObject(data, PagingBean::class.java)
                    val list = JSON.parseArray(
                        "${obj["records"]}",
                        BalanceBillModel::class.java
                    )
                    // A fresh adapter is built on every successful refresh, dropping the old rows
                    // and listeners, which is why bindClick runs again below.
                    mAdapter = UserWalletBillAdapter(R.layout.fragment_user_wallet_bill_item,list,moneyType)
                    recyclerview.adapter = mAdapter
                    recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, recyclerview)
                    refresh.finishRefresh(true)
                    bindClick()
                } else {
                    // A null payload still ends the refresh as successful, leaving any previous
                    // adapter and rows in place.
                    refresh.finishRefresh(true)
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
                // Ends the refresh as failed after showing the server message.
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // For example, with current 3 and pages 3 no request is made: the adapter is told loading
        // has ended and the load-more is finished as unsuccessful.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
            return
        }
        // The next page is requested; the page index advances once the request succeeds.
        val map = mapOf(
            "pageNum" to bean.current + 1,
            "pageSize" to bean.pageSize,
            "endTime" to endtime,
            "startTime" to startime,
            "paymentType" to paymentType,
            "type" to moneyType
        )
        memberService.userBill(map).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                bean.addIndex()
                if (data != null) {
                    val obj = JSONObject.parseObject(data)
                    bean = JSONObject.parseObject(data, PagingBean::class.java)
                    val list = JSON.parseArray(
                        "${obj["records"]}",
                        BalanceBillModel::class.java
                    )
                    // append the next page to the existing list
                    if (list != null) {
                        // Does nothing if initPage never succeeded, since mAdapter is then still
                        // null.
                        mAdapter?.addData(list)
                    }
                }
                refresh.finishLoadMore(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
                refresh.finishLoadMore(true)
            }
        })
    }

    /**
     * Implemented by the host screen to handle taps on whole rows or on views inside a row.
     */
    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }
}
