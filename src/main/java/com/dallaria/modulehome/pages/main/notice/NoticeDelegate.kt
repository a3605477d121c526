package com.dallaria.modulehome.pages.main.notice

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.modulehome.R

/**
 * The tab host fragment; its page content comes from the routed Fragment below.
 */
class NoticeDelegate : BaseImmersionFragment() {
    companion object {
        fun getInstance(): NoticeDelegate = NoticeDelegate()
        /**
         * A new Fragment from the route on each read, so a recreated home screen gets its own; the
         * cast throws unless the route returns a Fragment.
         */
        val fragment: Fragment
            get() = ARouter.getInstance().build("/member/systeams/notice").navigation() as Fragment
    }

    override fun setLayout(): Int = R.layout.home_module_notice

    override fun initView() {
    }

    override fun loadData() {
        // Does not throw after state is saved, but the replace may then be lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.home_delegate_notice, fragment).commitAllowingStateLoss()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }
}
