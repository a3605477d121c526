/*
 * Top-level group row for an expandable list, holding GroupSmallBean entries as its child items.
 */
package com.dallaria.modulehome.data.protocal

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class GroupMainBean(var name: String, var id: String, var memberId: String, var friendList: List<FriendUserListBean>) : AbstractExpandableItem<GroupSmallBean>(), Serializable, MultiItemEntity {
    /**
     * Type 1 tells group rows apart from GroupSmallBean rows, which return 2.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 0
    }
}
