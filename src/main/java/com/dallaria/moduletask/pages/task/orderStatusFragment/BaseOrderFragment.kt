/*
 * Gives every order-status fragment a public reloadData that simply reruns its initData.
 */
package com.dallaria.moduletask.pages.task.orderStatusFragment

import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment

abstract class BaseOrderFragment : KtBaseFragment() {

    fun reloadData() {
        initData()
    }
}
