/*
 * Implements a banner page-change listener whose scroll-state, scroll and page-selected callbacks
 * are all empty, so attaching it triggers no work.
 */
package com.dallaria.moduletask.pages.task.release

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.listener.OnPageChangeListener

class PublishOutdoorActivitiesInitPhotoAdapterListener : OnPageChangeListener {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun onPageSelected(index: Int) {}
}
