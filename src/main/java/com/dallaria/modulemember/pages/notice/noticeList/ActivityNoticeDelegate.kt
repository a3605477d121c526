/*
 * Screen that lists activity notices; ActivityNoticeDelegateHandle owns the refresh header, the
 * RecyclerView and its adapter. This activity only wires the back button and the click callback. A
 * click on a child view reads the NoticeListBean at that position. It opens the task detail route
 * when the category equals CatConst.CategoryType.TASK.code, and the activity detail route
 * otherwise, passing taskId either way. Whole-row clicks and the right top bar button do nothing.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.NoticeListBean

/**
 * 活动通知列表（通知类型 1），点一条打开它的活动或任务详情
 */
@Route(path = "/member/activity/notice/list")
class ActivityNoticeDelegate : KtBaseActivity() {
    private var handle: ActivityNoticeDelegateHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_activity_notice_list)
        findViewById<TopBar>(R.id.top_bar_activity_notice_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // Built after setContentView so that findViewById finds the layout's header and list; each
        // row uses item_notice_menu.
        handle = ActivityNoticeDelegateHandle(
            findViewById<CommonRefreshHeader>(R.id.ref_activity_notice_header),
            findViewById<RecyclerView>(R.id.rcl_activity_notice_list),
            R.layout.item_notice_menu
        )
        handle?.setListener(object : ActivityNoticeDelegateHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes the handle's adapter holds NoticeListBean items; any other type
                // would throw ClassCastException.
                val item = adapter.data[position] as NoticeListBean
                // Every category other than TASK, including unknown values, falls through to the
                // activity detail route.
                if (item.category == CatConst.CategoryType.TASK.code) {
                    ARouter.getInstance().build("/task/module/task/details")
                        .withString("taskId", item.taskId)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/task/module/activity/details")
                        .withString("taskId", item.taskId)
                        .navigation()
                }
            }

            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }
}
