/*
 * Renders a fans or follow row with avatar and name. A follow toggle appears only when memberId
 * matches the signed-in user's id, so other people's lists allow nothing but avatar taps. Button
 * and avatar taps are sent as child clicks to the screen's listener.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserFansBean

/**
 * @Description:个人粉丝关注适配器
 */
class MemberFollowAdapter(layoutResId: Int, data: List<UserFansBean>?, memberId: String) : BaseQuickAdapter<UserFansBean, BaseViewHolder>(layoutResId, data) {

    private var memberId:String? = ""

    init {
        this.memberId = memberId
    }

    override fun convert(helper: BaseViewHolder, item: UserFansBean) {
        GlideApp.with(mContext).load(item.avatar).centerCrop().into(helper.getView(R.id.rivUserAvatar)) //头像
        helper.setText(R.id.tvUserName, item.username) // 用户名

        val fansButton = helper.getView<AppCompatTextView>(R.id.tvFansButton)
        // If AppConf.user is null, the right side is null and never equals the non-null memberId,
        // so the button stays hidden.
        if (memberId == AppConf.user?.id){
            fansButton.visibility = View.VISIBLE
            // Status 2 shows the yellow 关注 prompt; any other value is treated as already followed
            // and gets the gray border.
            if (item.status == 2){
                fansButton.text = "关注"
                fansButton.setBackgroundResource(R.drawable.item_background_basis_yellow)
                helper.addOnClickListener(R.id.tvFansButton)
            }else{
                fansButton.text = "已关注"
                fansButton.setBackgroundResource(R.drawable.item_background_basis_gray_border)
                helper.addOnClickListener(R.id.tvFansButton)
            }
        }else{
            fansButton.visibility = View.GONE
        }

        helper.addOnClickListener(R.id.rivUserAvatar)
    }
}
