/*
 * Screen that lists task notices; TaskNoticeHandle owns the refresh header, the RecyclerView and
 * its adapter, and this activity only adds the back button and the click callback. A click on a
 * child view picks the route by the notice's category. It goes to task details when the category
 * equals CatConst.CategoryType.TASK.code and to activity details otherwise, always with the item's
 * taskId. Row clicks and the right top bar button are left empty.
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
 * 任务通知列表（通知类型 2），点一条打开它的活动或任务详情
 */
@Route(path = "/member/task/notice/list")
class TaskNoticeDelegate : KtBaseActivity() {
    private var handle: TaskNoticeHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_task_notice_list)
        findViewById<TopBar>(R.id.top_bar_task_notice_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // The views are looked up only after setContentView, and rows are inflated from
        // item_notice_menu.
        handle = TaskNoticeHandle(
            findViewById<CommonRefreshHeader>(R.id.ref_task_notice_header),
            findViewById<RecyclerView>(R.id.rcl_task_notice_list),
            R.layout.item_notice_menu
        )
        handle?.setListener(object : TaskNoticeHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item must be a NoticeListBean or the cast throws.
                val item = adapter.data[position] as NoticeListBean
                // Any category that is not TASK, unknown ones included, opens the activity detail
                // page.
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
