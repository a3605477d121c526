/*
 * Binds participant rows with avatar, name and check-in state. category and owner are fixed at
 * construction and decide which views show. Taps on the row, avatar, action button and mobile icon
 * are registered as child clicks for the host screen.
 */
package com.dallaria.moduletask.adpter

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean

class TaskPeopleListAdapter(
    layoutRestId: Int,
    data: List<TaskPeopleListBean>?,
    val category: Int,
    val owner: String
) :

    BaseQuickAdapter<TaskPeopleListBean, BaseViewHolder>(layoutRestId,data) {

    override fun convert(helper: BaseViewHolder, item: TaskPeopleListBean) {
        GlideApp.with(mContext).load(item.avatar).diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop().into(helper.getView(R.id.ri_user_avatar))
        helper.setText(R.id.tv_user_name, item.username)

        // In BaseQuickAdapter, setGone with false sets the view to GONE, so only category 1 shows
        // the check-in label.
        if (category != 1) helper.setGone(R.id.tv_join_time, false)

        // A non-null lng counts as checked in and shows "checked in"; a null lng shows "not
        // checked in".
        val time = if (item.lng != null) "已签到" else "未签到"
        helper.setText(R.id.tv_join_time, time)

        var joinTime = CommonUtil.formatDate(item.joinTime)
        if (category == 2)
            joinTime+= if (item.orderStatus == 3) " (任务已完成)" else " (任务未完成)"

        helper.addOnClickListener(R.id.rl_wrap_list)
        helper.addOnClickListener(R.id.ri_user_avatar)
        helper.addOnClickListener(R.id.tv_item_task_join_people_btn)
        helper.addOnClickListener(R.id.ivMobile)

        // setGone with true makes the mobile icon visible, so it shows when the list's owner is
        // the logged-in user; a null AppConf.user never matches.
        if (owner == AppConf.user?.id) helper.setGone(R.id.ivMobile, true)
    }
}
