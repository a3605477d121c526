/*
 * Binds each TaskPeopleListBean to an avatar that Glide loads from item.avatar and centre-crops.
 * It registers the avatar as a child click view, so the adapter's item-child click listener
 * receives taps on a member.
 */
package com.dallaria.moduletask.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean

class TaskMemberAvatarAdapter(layoutRestId: Int, data: List<TaskPeopleListBean>?) : BaseQuickAdapter<TaskPeopleListBean, BaseViewHolder>(layoutRestId, data) {

    override fun convert(helper: BaseViewHolder, item: TaskPeopleListBean) {
        //显示头像
        val avatarLayout = helper.getView<ImageView>(R.id.iv_member_avatar)
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(avatarLayout)
        helper.addOnClickListener(R.id.iv_member_avatar)
    }
}
