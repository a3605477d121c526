package com.dallaria.modulehome.pages.main.profile

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.modulehome.R

class ProfileDelegate : BaseImmersionFragment() {
    companion object {
        fun getInstance(): ProfileDelegate = ProfileDelegate()
        /**
         * A new Fragment from the route on each read, so a recreated home screen gets its own; the
         * cast throws unless the route returns a Fragment.
         */
        val fragment: Fragment
            get() = ARouter.getInstance().build("/profile/module/delegate").navigation() as Fragment
    }

    override fun setLayout(): Int = R.layout.home_module_profile_delegate

    override fun initView() {}

    override fun loadData() {
        // Allowing state loss avoids an exception after onSaveInstanceState, at the cost of the
        // replace not surviving a restore.
        childFragmentManager.beginTransaction().replace(R.id.home_delegate_profile, fragment).commitAllowingStateLoss()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }
}
