/*
 * Immutable holder of an id, user name and avatar, each defaulting to empty; @Parcelize generates
 * its Parcelable code.
 */
package com.dallaria.moduletask.data.protocal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FriendUserInfo (
    val id: String = "",
    val userName: String = "",
    val avatar: String = ""
):Parcelable
