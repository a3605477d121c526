/*
 * Shows a screen listing followed-item notices. It inflates the layout, makes the top bar's back
 * button finish the activity, and hands the refresh header and RecyclerView to
 * AttentNoticeDelegateHandle, which loads the rows. Tapping a child view in a row opens either the
 * task or the activity details route for that notice, chosen by its category.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.NoticeListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 * Registered with ARouter under this path so other modules can open the screen without a class
 * reference.
 */
@Route(path = "/member/attent/notice/list")
class AttentNoticeDelegate : KtBaseActivity() {
    private val memberService: MemberService = MemberServiceImpl()
    private var handle: AttentNoticeDelegateHandle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView and initData, since both look up views by id.
        setContentView(R.layout.attent_activity_notice)
        initView()
        initData()
    }

    private fun initView() {
        val topBar = findViewById<TopBar>(R.id.top_bar_activity_back)
        topBar.setOnTopbarClickListenter(object:TopBar.topbarClickLinstener{
            override fun rightClick() {

            }

            override fun leftClick() {
               finish()
            }
        })
    }

    private fun initData() {
        val header = findViewById<CommonRefreshHeader>(R.id.ref_header)
        val lis = findViewById<RecyclerView>(R.id.rcl_activity_list)
        handle = AttentNoticeDelegateHandle(
            header,
            lis,
            R.layout.item_notice_menu
        )
        handle?.setListener(object : AttentNoticeDelegateHandle.CallBackListener {
            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast requires the handle's adapter to hold NoticeListBean rows; any other
                // row type would throw here.
                val item = adapter.data[position] as NoticeListBean
                // The TASK category opens task details and every other category opens activity
                // details; both routes receive the notice's taskId.
                if (item.category==CatConst.CategoryType.TASK.code){
                    ARouter.getInstance().build("/task/module/task/details")
                        .withString("taskId", item.taskId)
                        .navigation()
                }else{
                    ARouter.getInstance().build("/task/module/activity/details")
                        .withString("taskId", item.taskId)
                        .navigation()
                }

            }

            // Taps on a row outside its child views do nothing on this screen.
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    private fun initNotice() {
        execute(memberService.readNotice(1), object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
            }
        })
    }
}
