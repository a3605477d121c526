/*
 * Receives the three selected positions whenever this options picker changes, and discards them
 * without acting.
 */
package com.dallaria.moduletask.pages.task.release

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener

object PublishTaskDelegateCostTypePvOptions : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(option: Int, item: Int, item1: Int) {
        //返回的分别是三个级别的选中位置
    }
}
