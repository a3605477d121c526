/*
 * Shows friend groups as a two-level expandable list, with GroupMainBean headers and
 * GroupSmallBean friend rows, each in its own layout. Tapping a header expands or collapses its
 * friends through the base adapter. Tapping a friend opens a one-to-one chat through NeteaseUtil,
 * using the context passed to the constructor.
 */
package com.dallaria.modulehome.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.modulehome.R
import com.dallaria.modulehome.data.protocal.GroupMainBean
import com.dallaria.modulehome.data.protocal.GroupSmallBean

class GroupJorMainAdapter(data: List<MultiItemEntity>, private var context: Context?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * These values must match the item types the entities report. The base adapter picks the
     * layout by type and convert casts by it, so a mismatch throws ClassCastException.
     */
    val ITEM_FIRST_LEVEL = 1
    val ITEM_SECOND_LEVEL = 2
    init {
        addItemType(ITEM_FIRST_LEVEL, R.layout.item_group_frist_delegate)
        addItemType(ITEM_SECOND_LEVEL, R.layout.item_group_second_delegate)
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            ITEM_FIRST_LEVEL -> {
                val itemTemp = item as GroupMainBean
                // The header label is the group name plus its friend count; "Family" with 3
                // friends gives "Family(3)".
                helper.setText(R.id.tv_name, itemTemp.name + "(" + itemTemp.friendList.size + ")")
                if (itemTemp.isExpanded) {
                    GlideApp.with(mContext).load(R.mipmap.group_btn_back).centerCrop()
                            .into(helper.getView<ImageView>(R.id.iv_isExpanded))
                } else {
                    GlideApp.with(mContext).load(R.mipmap.group_btn_open).centerCrop()
                            .into(helper.getView<ImageView>(R.id.iv_isExpanded))
                }
                helper.itemView.setOnClickListener {
                    // The position is read at tap time rather than at bind time, because expanding
                    // or collapsing other groups shifts rows after they are bound.
                    val adapterPosition = helper.adapterPosition
                    if (itemTemp.isExpanded) {
                        collapse(adapterPosition)
                    } else {
                        expand(adapterPosition)
                    }
                }
            }
            ITEM_SECOND_LEVEL -> {
                val itemTemp = item as GroupSmallBean
                // A non-empty alias takes priority over the username.
                if (itemTemp.friendAlias.isEmpty()) {
                    helper.setText(R.id.tv_name, itemTemp.username)
                } else {
                    helper.setText(R.id.tv_name, itemTemp.friendAlias)
                }
                GlideApp.with(mContext).load(itemTemp.avatar).centerCrop()
                        .into(helper.getView<ImageView>(R.id.ivAvatar))
                helper.itemView.setOnClickListener {
                    // If the context is null, the tap does nothing.
                    context?.let { it1 -> NeteaseUtil.chatSingle(it1, itemTemp.friendId) }
                }
            }
        }
    }

}
