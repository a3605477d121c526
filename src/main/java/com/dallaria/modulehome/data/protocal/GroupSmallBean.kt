/*
 * Child row under a GroupMainBean in the expandable list, describing one friend in a group.
 */
package com.dallaria.modulehome.data.protocal

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class GroupSmallBean(
    var friendId: String="",
    var phone: String,
    val friendAlias: String="",
    var groupId: String,
    var id: String,
    var avatar: String,
    var username: String
): Serializable,MultiItemEntity {
    /**
     * Differs from GroupMainBean's 1 so the adapter can treat child rows separately.
     */
    override fun getItemType(): Int {
        return 2
    }

}
