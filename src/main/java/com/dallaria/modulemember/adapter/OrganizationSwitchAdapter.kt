/*
 * Binds each organization the user belongs to into a list row, showing its icon, name, type label
 * with ID, logo, a pending-review badge and a main-organization control. The adapter keeps the
 * main organization's id from construction and compares it with each item's id on every bind. The
 * matching row shows an inert "主组织" marker. Every other row shows a "设为主组织" button whose taps
 * reach the adapter's item-child click listener, as taps on the whole row do.
 */
package com.dallaria.modulemember.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MyOrganizationBean

import org.jetbrains.anko.backgroundResource

class OrganizationSwitchAdapter(layoutResId: Int, data: List<MyOrganizationBean>?, id: String) :
    BaseQuickAdapter<MyOrganizationBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Only the constructor writes this here, so which row shows the main-organization marker
     * depends entirely on the id passed in.
     */
    private var mainOrgId = id

    override fun convert(helper: BaseViewHolder, item: MyOrganizationBean) {
        GlideApp.with(mContext).load(item.categoryIcon).centerCrop()
            .into(helper.getView<ImageView>(R.id.iv_organization_icon))

        helper.setText(R.id.tv_organization_name, item.name)

        helper.setText(
            R.id.tv_organization_desc,
            (if (item.type != null && item.type == CatConst.TissueTypes.association.code) {
                CatConst.TissueTypes.association.msg
            } else if (item.type != null && item.type == CatConst.TissueTypes.club.code) {
                CatConst.TissueTypes.club.msg
            } else if (item.type != null && item.type == CatConst.TissueTypes.commerce.code) {
                CatConst.TissueTypes.commerce.msg
            } else if (item.type != null && item.type == CatConst.TissueTypes.communite.code) {
                CatConst.TissueTypes.communite.msg

            } else if (item.type != null && item.type == CatConst.TissueTypes.community.code) {
                CatConst.TissueTypes.community.msg
            } else {
                CatConst.TissueTypes.company.msg
            }) + "  " + "ID:" + item.id
        )

        GlideApp.with(mContext).load(item.logo).centerCrop()
            .into(helper.getView<ImageView>(R.id.riv_organization_logo))

        val tv_organization_info = helper.getView<AppCompatTextView>(R.id.tv_organization_info)
        // Reset to visible before branching because rows are recycled, and a badge hidden for one
        // item would otherwise stay hidden for the next.
        tv_organization_info.visibility = View.VISIBLE
        // Only an auth value of exactly 0 shows the pending-review badge, while null or any other
        // value hides it.
        if (item.auth != null && item.auth == 0) {
            tv_organization_info.text = "待审核"
            tv_organization_info.backgroundResource = R.drawable.item_organization_background_error
            tv_organization_info.setTextColor(Color.parseColor("#666666"))
        } else {
            tv_organization_info.visibility = View.GONE
        }

        val tv_set_org = helper.getView<AppCompatTextView>(R.id.tv_set_org)
        // mainOrgId is a non-null String, so an item with a null id never counts as the main
        // organization.
        if (item.id == mainOrgId) {
            tv_set_org.setBackgroundResource(R.drawable.item_set_org)
            tv_set_org.text = "主组织"
            tv_set_org.setTextColor(Color.parseColor("#FFFFFF"))
            // A recycled view may have been bound earlier as a non-main row with its click
            // registered, so the listener is removed and clickability switched off explicitly.
            tv_set_org.setOnClickListener(null)
            tv_set_org.isClickable = false
        } else {
            tv_set_org.setBackgroundResource(R.drawable.item_org_current)
            tv_set_org.text = "设为主组织"
            tv_set_org.setTextColor(Color.parseColor("#0288FF"))
            // Routes taps on this button to the item-child click callback, where the host can tell
            // them apart from row taps by view id.
            helper.addOnClickListener(R.id.tv_set_org)
        }

        // Whole-row taps are registered for every item, main or not.
        helper.addOnClickListener(R.id.cl_wrap)
    }


}
