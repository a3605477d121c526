/*
 * Binds place search results with a title, an address line and a check icon that shows whether the
 * place is the chosen one. The checked flag is only read here, so moving the selection means
 * updating the items and notifying the adapter. A tap on the row is registered as a child click
 * for the host.
 */
package com.dallaria.moduletask.adpter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.PositionBean

class TaskPlacePositionAdapter(layoutResId: Int, data: MutableList<PositionBean>):
    BaseQuickAdapter<PositionBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PositionBean) {
        item.apply {
            helper.setText(R.id.tv_found_title,title)
            // For example, province "A", city "B" and snippet "C" give "ABC". A null snippet is
            // left out because Kotlin string concatenation would append the text "null".
            if (snippet!=null){
                helper.setText(R.id.tv_found_content, province + city + snippet)
            }else{
                helper.setText(R.id.tv_found_content, province + city)
            }
            val ivSelect= helper.getView<AppCompatImageView>(R.id.iv_select_place)
            // Both states load an icon through Glide, so a reused row always replaces the other
            // state's icon.
            GlideApp.with(mContext).load(if(checked) R.mipmap.item_position_select else R.mipmap.item_position)
                .centerCrop().into(ivSelect)



            helper.addOnClickListener(R.id.lv_found_position)
        }
    }
}
