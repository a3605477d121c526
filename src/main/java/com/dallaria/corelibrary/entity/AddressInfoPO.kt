/*
 * Holds one area entry and its parent id, and returns its name as the picker text through
 * IPickerViewData.
 */
package com.dallaria.corelibrary.entity

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(val id: Int?, val pid: Int?, val name: String = "",
                    val center: String = "",
                    val level: String = "",
                    val adcode: String = "",
                    val citycode: String = ""): IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }

}
