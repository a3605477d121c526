package com.dallaria.modulehome.pages.main.task

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.dallaria.corelibrary.ui.timer.ITimerListener
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.modulehome.R

class TaskDelegate : BaseImmersionFragment(), ITimerListener {

    companion object {
        fun getInstance(): TaskDelegate = TaskDelegate()

        /**
         * A new Fragment from the route on each read, so a recreated home screen gets its own; the
         * cast throws unless the route returns a Fragment.
         */
        val fragment: Fragment
            get() = ARouter.getInstance().build("/task/module/main/panel").navigation() as Fragment
    }

    override fun setLayout(): Int = R.layout.home_module_task

    override fun initView() {

    }

    override fun loadData() {
        // Tolerates already-saved state instead of throwing; the child swap may then be dropped on
        // restore.
        childFragmentManager.beginTransaction().replace(R.id.home_delegate_task, fragment).commitAllowingStateLoss()
    }

    /**
     * Timer ticks from ITimerListener are received but ignored here.
     */
    override fun onTimer() {

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }
}
