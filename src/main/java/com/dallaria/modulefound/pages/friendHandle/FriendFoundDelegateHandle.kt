/*
 * Loads the user's circle entries page by page into a RecyclerView and forwards row clicks to a
 * listener. The init block stores the Activity, sets a page size of 10 and calls initPage, so
 * constructing the object starts the first request. foundService and the activity field are both
 * set before that call. Each successful first-page response replaces mAdapter with a new
 * MyFoundCircleAdapter, and loadMore appends later pages to it while bean holds the paging
 * position. Clicks reach the listener once bindClick has run after a first-page response.
 */
package com.dallaria.modulefound.pages.friendHandle

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.ui.refresh.PagingBean
import com.dallaria.corelibrary.ui.refresh.RefreshHeader
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulefound.R
import com.dallaria.modulefound.adapter.MyFoundCircleAdapter
import com.dallaria.modulefound.data.protocal.MyFoundCricleBean
import com.dallaria.modulefound.service.FoundService
import com.dallaria.modulefound.service.impl.FoundServiceImpl

class FriendFoundDelegateHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int,activity: Activity

) : RefreshHeader(refresh, recyclerview, layoutResId) {



    private val foundService: FoundService = FoundServiceImpl()
    /**
     * Public, and null until a first-page response with data arrives; every such response replaces
     * it with a new adapter.
     */
    public var mAdapter: MyFoundCircleAdapter? = null
    private var activity: Activity? =null


    init {
        // The constructor's activity parameter is copied here before initPage runs, because the
        // response handler reads it when building the adapter and the layout manager.
        this.activity = activity
        bean.pageSize = 10
        initPage()
    }

    private var listener: CallBackListener? = null

    interface CallBackListener {
        fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    /**
     * Both listeners are read at click time, so setListener may be called after the first page has
     * loaded.
     */
    private fun bindClick() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (listener != null) {
                listener?.click(adapter, view, position)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (listener != null) {
                listener?.childClick(
                    adapter, view, position
                )
            }
        }
    }


    override fun initPage() {
        clearPageBean()
        execute(foundService.getMyCircle(bean.current, bean.pageSize), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null){
                    var jsonObject = JSON.parseObject(data)
                    // The response also carries the paging info used by loadMore
                    bean = JSON.parseObject(data, PagingBean::class.java)
                    // records is serialized back to text by fastjson and parsed by Moshi as a list
                    // of MyFoundCricleBean.
                    var paddingBeans:List<MyFoundCricleBean>? =moshiJson().adapter<List<MyFoundCricleBean>>(Types.newParameterizedType(MutableList::class.java, MyFoundCricleBean::class.java))
                        .fromJson("${jsonObject.get("records")}")
                    // The row layout is fixed to item_my_circle, and each row adapter gets the
                    // stored Activity.
                    mAdapter = MyFoundCircleAdapter(
                        R.layout.item_my_circle,
                        paddingBeans, activity!!)
                    recyclerview.adapter = mAdapter
                    recyclerview.layoutManager = LinearLayoutManager(this@FriendFoundDelegateHandle.activity)
                }
                refresh.finishRefresh(true)
                // Called even when data was null, so the click handlers then go onto whatever
                // adapter mAdapter already holds.
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }


    override fun loadMore() {
        // Example: current 5 with pages 5 stops and reports no more data. Current 4 with pages 5
        // moves on and requests the next page.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            bean.addIndex()
            execute(foundService.getMyCircle(bean.current, bean.pageSize), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    var jsonObject = JSON.parseObject(data)
                    var paddingBeans:List<MyFoundCricleBean>? = moshiJson().adapter<List<MyFoundCricleBean>>(Types.newParameterizedType(MutableList::class.java, MyFoundCricleBean::class.java))
                        .fromJson("${jsonObject?.get("records")}")
                    if (paddingBeans != null) {
                        mAdapter?.addData(paddingBeans)
                    }
                    // Runs even when records parsed to null, ending the load-more state with no
                    // rows added.
                    mAdapter?.loadMoreComplete()
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Steps current back by one to offset the addIndex call made before this
                    // request. It then reports the load-more as failed with false, where
                    // TaskAssociatedHandle passes true.
                    bean.current = bean.current - 1
                    refresh.finishLoadMore(false)
                }
            })
        }
    }


}
