/*
 * Binds each PositionBean to a row: its title, a location line built from province, city and
 * snippet, and a selected or plain icon chosen by checked.
 */
package com.netease.nim.uikit.business.session.actions

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.R
import com.dallaria.corelibrary.utils.glide.GlideApp

class TaskPlacePositionAdapter(layoutResId: Int, data: MutableList<PositionBean>) :
        BaseQuickAdapter<PositionBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: PositionBean) {

        helper.setText(R.id.tv_found_title,item.title)
        // Without this check, Kotlin string concatenation would write the text "null" when snippet
        // is absent.
        if(item.snippet!=null){
            helper.setText(R.id.tv_found_content,item.province+item.city+item.snippet)
        }else{
            helper.setText(R.id.tv_found_content,item.province+item.city)
        }

        GlideApp.with(mContext)
                .load(if(item.checked) R.mipmap.item_position_select else R.mipmap.item_position)
                .centerCrop()
                .into(helper.getView<AppCompatImageView>(R.id.iv_select_place))

        // Registers lv_found_position for child clicks, which the handle's onItemChildClick uses
        // to move the checked mark.
        helper.addOnClickListener(R.id.lv_found_position)
    }
}
