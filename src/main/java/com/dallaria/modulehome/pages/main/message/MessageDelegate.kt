/*
 * Shows the message tab: tapping the contact button routes to "/home/module/contact", and a
 * RecentContactsFragment is placed into the user_contacts container as a child fragment.
 */
package com.dallaria.modulehome.pages.main.message

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.modulehome.R

/**
 *  tab 消息页面
 */
class MessageDelegate : BaseImmersionFragment() {

    /**
     * Created once per MessageDelegate. initImmersionBar and lazyInit both put this same instance
     * into the container.
     */
    private var fragment = RecentContactsFragment()

    companion object {
        fun getInstance(): MessageDelegate {
            return MessageDelegate()
        }
    }

    override fun setLayout(): Int {
        return R.layout.home_module_message
    }

    override fun initView() {
        rootView.findViewById<View>(R.id.tv_message_contact).setOnClickListener {
            ARouter.getInstance().build("/home/module/contact").navigation()
        }
    }

    /**
     * Any exception from building or committing the transaction is caught and ignored.
     */
    override fun initImmersionBar() {
        try {
            childFragmentManager.beginTransaction()
                .replace(R.id.user_contacts, fragment)
                .commit()
        } catch (e: Exception) {}
    }

    fun lazyInit() {
        try {
            childFragmentManager.beginTransaction()
                    .replace(R.id.user_contacts, fragment)
                    .commit()
        } catch (e: Exception) {}
    }

    override fun loadData() {
    }

}
