/*
 * Registers an activity at /home/launcher/scroll that holds an optional banner of Int items; item
 * clicks by position reach onItemClick, whose body is empty.
 */
package com.dallaria.modulehome.pages.launch

import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.dallaria.ktbaselibrary.delegates.BaseActivity

@Route(path = "/home/launcher/scroll")
class LauncherScrollDelegate : BaseActivity(), OnItemClickListener {

    private var mConvenientBanner: ConvenientBanner<Int>? = null


    override fun onItemClick(position: Int) {
    }
}
