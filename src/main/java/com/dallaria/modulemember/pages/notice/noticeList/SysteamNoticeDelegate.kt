/*
 * Activity reached through its router path that shows system notices. It builds the layout and
 * wires the back button, then hands the refresh header and RecyclerView to
 * SysteamNoticeDelegateHandle, whose constructor starts loading.
 */
package com.dallaria.modulemember.pages.notice.noticeList

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R

@Route(path = "/member/systeam/notice/list")
class SysteamNoticeDelegate : KtBaseActivity() {

    /**
     * Kept in a field so the handle, which holds the paging state, lives as long as the activity.
     */
    private var handle: SysteamNoticeDelegateHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_systeam_notice)
        // Both calls must run after setContentView, since they look up views by id in that layout.
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_systeam_back)
            .setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
                override fun leftClick() {
                    finish()
                }

                override fun rightClick() {

                }
            })
    }

    private fun initData() {
        handle =
            SysteamNoticeDelegateHandle(
                findViewById(R.id.ref_systeam_header),
                findViewById(R.id.rcl_systeam_list),
                R.layout.item_systeam_notice_list
            )
    }
}
