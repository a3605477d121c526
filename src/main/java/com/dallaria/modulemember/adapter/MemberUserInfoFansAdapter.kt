/*
 * Binds follower rows, and adds a follow-back button only when the list belongs to the signed-in
 * user. The button's label and background depend on each fan's status. The owner id is given at
 * construction and compared with AppConf.user?.id on every bind. The button is therefore hidden on
 * other members' lists and when no user is set.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserFansBean

class MemberUserInfoFansAdapter(layoutResId: Int, data: List<UserFansBean>?, memberId: String) :
    BaseQuickAdapter<UserFansBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts empty and is replaced in init by the constructor argument before any bind.
     */
    private var memberId: String = ""

    init {
        this.memberId=memberId
    }

    override fun convert(helper: BaseViewHolder, item: UserFansBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop()
            .into(helper.getView<ImageView>(R.id.rivUserAvatar))
        helper.setText(R.id.tvUserName, item.username)
        //只有用户自己的关注页 才有回关
        val view = helper.getView<AppCompatTextView>(R.id.tvFansButton)
        // The button shows only when memberId equals the current user's id. For example, memberId
        // "42" with user id "42" shows it, and any other id, or a null user, hides it.
        when (memberId) {
            AppConf.user?.id ->{
                view.visibility = View.VISIBLE
                //status为0时显示回关，其余显示已关注
                when (item.status) {
                    // Status 0 gets the follow-back label. Every other value takes the
                    // already-followed branch. Both branches keep the button clickable, so the
                    // host decides what a tap does.
                    0 -> {
                        view.setText("回关")
                        view.setBackgroundResource(R.drawable.item_background_basis_yellow)
                        helper.addOnClickListener(R.id.tvFansButton)
                    }
                    else -> {
                        view.setText("已关注")
                        view.setBackgroundResource(R.drawable.item_background_basis_gray_border)
                        helper.addOnClickListener(R.id.tvFansButton)
                    }
                }
            }else-> view.visibility = View.GONE
        }
        // The avatar is clickable in every row, whether or not the button shows.
        helper.addOnClickListener(R.id.rivUserAvatar)
    }
}
