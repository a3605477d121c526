/*
 * Lists friend groups with a marker image and selects the one whose id equals the groupId given at
 * construction. Taps on the row wrapper are passed out as child clicks.
 */
package com.dallaria.modulemember.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.GroupListSetBean

/**
 * @Description:朋友分组代理适配器
 */
class MemberFriendGroupDelegateAdapter(layoutResId: Int, data: List<GroupListSetBean>?, groupId:Int) : BaseQuickAdapter<GroupListSetBean, BaseViewHolder>(layoutResId, data) {


    private var groupId:Int = 0

    init {
        this.groupId = groupId
    }

    override fun convert(helper: BaseViewHolder, item: GroupListSetBean) {
        helper.setText(R.id.tv_group_name, item.name)
        // isSelect is rewritten on every bind, so any other change to it is lost when the row is
        // bound again.
        item.isSelect = item.id ==  groupId

        GlideApp.with(mContext).load(if (item.isSelect)R.mipmap.item_position_select else R.mipmap.item_position).centerCrop().into(helper.getView(R.id.iv_group_img))

        helper.addOnClickListener(R.id.rl_wrap_group)
    }
}
