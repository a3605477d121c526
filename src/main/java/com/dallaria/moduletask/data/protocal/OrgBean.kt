/*
 * Carries an organization's id, icon and name, and flattens them into a Parcel so they can be
 * passed between Android components.
 */
package com.dallaria.moduletask.data.protocal

import android.os.Parcel
import android.os.Parcelable

data class OrgBean(val id: String = "", val categoryIcon: String = "", val name: String = "") :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(categoryIcon)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrgBean> {
        override fun createFromParcel(parcel: Parcel): OrgBean {
            // Reads the strings back in the same order writeToParcel wrote them; a null read
            // throws on the !! assertion.
            return OrgBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrgBean?> {
            return arrayOfNulls(size)
        }
    }
}
