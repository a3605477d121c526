/*
 * Picker entry holding an id and a name; the picker shows the name as its text.
 */
package com.dallaria.modulemember.data.protocal

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(
    val id: String = "",
    val name: String = ""
): IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
