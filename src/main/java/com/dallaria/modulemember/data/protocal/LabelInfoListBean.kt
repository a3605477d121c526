/*
 * Makes a label id and name passable between Android components as a Parcelable: writeToParcel
 * writes the id and then the name, and CREATOR reads them back in that same order.
 */
package com.dallaria.modulemember.data.protocal

import android.os.Parcel
import android.os.Parcelable

data class LabelInfoListBean(var id: Int, var name: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LabelInfoListBean> {
            override fun createFromParcel(source: Parcel): LabelInfoListBean {
                // Reads must follow the write order, int then string; the !! throws if the
                // parcel's string is null.
                return LabelInfoListBean(source.readInt(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<LabelInfoListBean?> {
                return arrayOfNulls<LabelInfoListBean>(size)
            }

        }
    }
}
