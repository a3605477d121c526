/*
 * Carries a member's avatar, ids, username and organization name, and writes them to a Parcel as
 * five strings.
 */
package com.dallaria.moduletask.data.protocal

import android.os.Parcel
import android.os.Parcelable

data class OrgMemberUserInfo(
    val avatar: String = "",
    val id: String = "",
    val memberId: String = "",
    val username: String = "",
    val orgName: String = "",
) : Parcelable {

    /**
     * This write order is the contract for createFromParcel, so adding or reordering a field means
     * changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(id)
        parcel.writeString(memberId)
        parcel.writeString(username)
        parcel.writeString(orgName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrgMemberUserInfo> {
        override fun createFromParcel(parcel: Parcel): OrgMemberUserInfo {
            // Reads avatar, id, memberId, username and orgName in the order they were written; any
            // null string throws on the !! assertion.
            return OrgMemberUserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrgMemberUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
