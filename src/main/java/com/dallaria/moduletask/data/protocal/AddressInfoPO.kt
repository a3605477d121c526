/*
 * Wraps an address id and name so they can be offered as a picker option.
 */
package com.dallaria.moduletask.data.protocal

import com.contrarywind.interfaces.IPickerViewData

/**
 * entity 地址信息
 */
data class AddressInfoPO(val id:String="",val name:String="") :IPickerViewData{
    /**
     * The picker displays only the name, so the id never appears on screen.
     */
    override fun getPickerViewText(): String {
      return name
    }
}
