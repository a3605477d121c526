/*
 * Asks the NIM FriendService whether memberId is in the current user's friend list.
 */
package com.dallaria.ktbaselibrary.base

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

object FriendRelationShipBetween {

    fun isMyFriend(memberId: String): Boolean {
        return NIMClient.getService(FriendService::class.java).isMyFriend(memberId)
    }


}
