/*
 * Loads the user's task list page by page into a RecyclerView and forwards row clicks to a
 * listener. The init block sets a page size of 10 and calls initPage at once, so building the
 * object starts the first request. foundService is declared above init, so it is already set when
 * that request is made. initPage builds a fresh TaskAssociatedAdapter from each first-page
 * response, and loadMore appends later pages to it while bean tracks the current page and page
 * count. Clicks reach the listener only after bindClick has run at the end of a first-page
 * response.
 */
package com.dallaria.modulefound.pages.associated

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
import com.dallaria.modulefound.adapter.TaskAssociatedAdapter
import com.dallaria.modulefound.data.protocal.TaskAssListBean
import com.dallaria.modulefound.service.FoundService
import com.dallaria.modulefound.service.impl.FoundServiceImpl

class TaskAssociatedHandle(
    refresh: CommonRefreshHeader,
    recyclerview: RecyclerView,
    layoutResId: Int
) : RefreshHeader(refresh, recyclerview, layoutResId) {


    private var foundService: FoundService = FoundServiceImpl()
    /**
     * Null until a first-page response with data arrives, so loadMore's calls on it do nothing
     * before then.
     */
    private var mAdapter:TaskAssociatedAdapter?=null
    init {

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
     * Both lambdas look up listener when a click happens, so a listener set after bindClick still
     * receives clicks.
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
        execute(foundService.getMyTaskList(bean.current, bean.pageSize), object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                  if (data != null){
                      var jsonObject = JSON.parseObject(data)
                      // bean is replaced by the object parsed from the whole response. loadMore
                      // then uses the current, pages and pageSize held there rather than the
                      // values set in init.
                      bean = JSON.parseObject(data, PagingBean::class.java)
                      // The records field is turned back into JSON text by fastjson and read by
                      // Moshi as a list of TaskAssListBean.
                      var paddingBeans:List<TaskAssListBean>? =moshiJson().adapter<List<TaskAssListBean>>(Types.newParameterizedType(MutableList::class.java, TaskAssListBean::class.java))
                          .fromJson("${jsonObject.get("records")}")
                      mAdapter =  TaskAssociatedAdapter(layoutResId,paddingBeans)
                      recyclerview.layoutManager = LinearLayoutManager(AppConf.application)
                      recyclerview.adapter = mAdapter
                  }
                refresh.finishRefresh(true)
                // Runs even when data was null, binding to whichever adapter mAdapter already
                // holds, if any.
                bindClick()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refresh.finishRefresh(false)
            }
        })
    }

    override fun loadMore() {
        // Example: with current 3 and pages 3, no request is made and the list is marked as ended.
        // With current 2 and pages 3, the next page is fetched.
        if (bean.current >= bean.pages) {
            mAdapter?.loadMoreEnd()
            refresh.finishLoadMore(false)
        } else {
            bean.addIndex()
            execute(foundService.getMyTaskList(bean.current, bean.pageSize), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null){
                        var jsonObject = JSON.parseObject(data)
                        var paddingBeans:List<TaskAssListBean>? = moshiJson().adapter<List<TaskAssListBean>>(Types.newParameterizedType(MutableList::class.java, TaskAssListBean::class.java))
                            .fromJson("${jsonObject.get("records")}")
                        if (paddingBeans != null) {
                            mAdapter?.addData(paddingBeans)
                        }
                        // Runs even when records parsed to null, ending the load-more state with
                        // no rows added.
                        mAdapter?.loadMoreComplete()
                    }
                    refresh.finishLoadMore(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Lowers current by one, offsetting the addIndex call made before this
                    // request, so the failed page is not counted as loaded.
                    bean.current -= 1
                    refresh.finishLoadMore(true)
                }
            })
        }
    }
}
