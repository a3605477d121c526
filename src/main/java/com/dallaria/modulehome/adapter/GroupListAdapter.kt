/*
 * Binds a draggable list of groups. Each row switches between an edit state, which shows the
 * delegate text, and a normal state, which shows a move handle.
 */
package com.dallaria.modulehome.adapter

import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.GroupListBean

class GroupListAdapter(layoutResId: Int, data: List<GroupListBean>) :
        BaseItemDraggableAdapter<GroupListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GroupListBean) {
        helper.setText(R.id.tv_group_name, item.name)
        val ivMoveGroup = helper.getView<AppCompatImageView>(R.id.iv_move_group)
        val tvSetGroupTop = helper.getView<AppCompatTextView>(R.id.tv_group_delegate)

        // In the isShow state the delegate text slides in and takes clicks. Otherwise the handle
        // is shown and takes long clicks.
        if (item.isShow) {
            ivMoveGroup.visibility = View.GONE
            tvSetGroupTop.visibility = View.VISIBLE
            helper.addOnClickListener(R.id.tv_group_delegate)
            tvSetGroupTop.animation = AnimationUtils.makeInAnimation(AppConf.application, false)
        } else {
            ivMoveGroup.visibility = View.VISIBLE
            tvSetGroupTop.visibility = View.GONE
            helper.addOnLongClickListener(R.id.iv_move_group)
        }
        // These two clicks are registered in both states, so the delegate icon and the row wrapper
        // always reach the child-click listener.
        helper.addOnClickListener(R.id.iv_group_delegate)
        helper.addOnClickListener(R.id.rl_group_wrap)
    }
}
