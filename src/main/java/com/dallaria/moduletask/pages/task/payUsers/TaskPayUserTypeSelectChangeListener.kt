/*
 * Gives the pay-status picker its selection-change callback, which ignores changes; only the
 * confirm callback in typePicker applies a choice.
 */
package com.dallaria.moduletask.pages.task.payUsers

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener

object TaskPayUserTypeSelectChangeListener : OnOptionsSelectChangeListener {

    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {}
}
