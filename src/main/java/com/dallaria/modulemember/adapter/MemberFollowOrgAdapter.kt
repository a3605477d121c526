/*
 * Renders followed organisations with logo and name. As in the user follow list, the follow toggle
 * appears only when memberId equals the signed-in user's id. Taps on the name, the logo and the
 * toggle are all sent out as child clicks.
 */
package com.dallaria.modulemember.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MemberFollowOrgBean

class MemberFollowOrgAdapter(layoutResId: Int, data: List<MemberFollowOrgBean>?, memberId:String) : BaseQuickAdapter<MemberFollowOrgBean, BaseViewHolder>(layoutResId, data) {

    private var memberId:String? = ""

    init {
        this.memberId = memberId
    }

    override fun convert(helper: BaseViewHolder, item: MemberFollowOrgBean) {
        // A null logo falls back to the bundled R.mipmap.org_icon, so the row still shows an icon.
        GlideApp.with(mContext).load(item.logo ?: R.mipmap.org_icon).centerCrop().into(helper.getView(R.id.rivOrgIcon)) // 机构图标
        helper.setText(R.id.tvOrgName, item.name) // 机构名称
        val orgFollowButton = helper.getView<AppCompatTextView>(R.id.tvOrgFollow)
        if (memberId == AppConf.user?.id){
            orgFollowButton.visibility = View.VISIBLE
            // Status is a Boolean here, not a numeric code as in the fans adapter: true means
            // already followed and gets the gray border, while false offers 关注 on yellow.
            if (item.status){ // 已关注
                orgFollowButton.text = "已关注"
                orgFollowButton.setBackgroundResource(R.drawable.item_background_basis_gray_border)
                helper.addOnClickListener(R.id.tvOrgFollow)
            }else{
                orgFollowButton.text = "关注"
                orgFollowButton.setBackgroundResource(R.drawable.item_background_basis_yellow)
                helper.addOnClickListener(R.id.tvOrgFollow)
            }
        }else{
            orgFollowButton.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tvOrgName)
        helper.addOnClickListener(R.id.rivOrgIcon)
    }
}
