/*
 * Carries a label's id and name and makes it Parcelable, writing and then reading id first and
 * name second.
 */
package com.dallaria.moduletask.data.protocal

import android.os.Parcel
import android.os.Parcelable

data class LabelInfoBean(
    var id: Int=0,
    var name: String=""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }
    companion object CREATOR : Parcelable.Creator<LabelInfoBean> {
        override fun createFromParcel(parcel: Parcel): LabelInfoBean {
            // The reads must follow writeToParcel's order; the non-null assertion throws if the
            // parcel holds a null name.
            return LabelInfoBean(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LabelInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
